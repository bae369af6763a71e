/*
 * Shows question feed items in a pull-to-refresh, load-more list hosted by QuestionsActivity. Row
 * taps, long presses, context-menu choices and options-dialog choices become detail screens,
 * server requests or local cache edits. Requests go out through ApiRequests or the transaction
 * queue. onResponse turns each reply into a Message on the activity's handler, and handleMessage
 * reads its what, arg1 and arg2 to rebuild the list, show a toast or stop progress.
 * onItemLongClick or openMoreOptions must fill the selection fields (selectedFeed,
 * selectedPosition, selectedFeedId, linkList) before the menu handlers read them. The isLoading,
 * endReached and noMoreFeeds flags gate paging, and subclasses issue the page request itself
 * through onLoadFeeds.
 */
package com.ms.engage.ui.feed.questions;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatDialog;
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ms.engage.Engage;
import com.ms.engage.R;
import com.ms.engage.callback.CountCallback;
import com.ms.engage.callback.InitCallback;
import com.ms.engage.callback.MapResultCallback;
import com.ms.engage.communication.PushService;
import com.ms.engage.model.ColleagueCache;
import com.ms.engage.model.Comment;
import com.ms.engage.model.ConversationCache;
import com.ms.engage.model.DirectMessage;
import com.ms.engage.model.EngageCache;
import com.ms.engage.model.FeedCache;
import com.ms.engage.model.FeedItem;
import com.ms.engage.model.TaskCache;
import com.ms.engage.model.TeamsCache;
import com.ms.engage.model.UserProfile;
import com.ms.engage.model2.NetworkRequest;
import com.ms.engage.network.TransactionQManager;
import com.ms.engage.ui.AdvancedTaskDetails;
import com.ms.engage.ui.BaseWebView;
import com.ms.engage.ui.CategoryAdapter;
import com.ms.engage.ui.FeedAdapter;
import com.ms.engage.ui.FeedDetailsView;
import com.ms.engage.ui.FragmentUtils;
import com.ms.engage.ui.IdeaCampaignDetailActivity;
import com.ms.engage.ui.IdeaDetailView;
import com.ms.engage.ui.LikeMembersListView;
import com.ms.engage.ui.LinkShare;
import com.ms.engage.ui.ListMemberReactionListView;
import com.ms.engage.ui.NewReaderPostDetailActivity;
import com.ms.engage.ui.PageDetailActivity;
import com.ms.engage.ui.ShareScreen;
import com.ms.engage.utils.ActivityMenuUtils;
import com.ms.engage.utils.ApiRequests;
import com.ms.engage.utils.AppConstants;
import com.ms.engage.utils.EngageUiUtils;
import com.ms.engage.utils.EngageUtils;
import com.ms.engage.widget.ArrowPopupWindow;
import com.ms.engage.widget.HeaderBarManager;
import com.ms.engage.widget.ToastUtil;
import com.ms.engage.widget.piechart.PieChartListener;
import com.ms.engage.widget.piechart.ChartSlice;
import com.ms.engage.widget.piechart.ChartHighlight;
import com.ms.engage.widget.reactions.ReactionView;
import com.ms.engage.widget.recycler.LoadMoreListener;
import com.ms.engage.widget.recycler.SwipeMenuRecyclerView;

import app.chat.Record;
import app.network.Request2;
import app.network.Response2;

import im.ene.toro.ToroPlayer;
import im.ene.toro.widget.Container;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

/**
 * Subclasses fill in onLoadFeeds and may override onUIStale. The listener interfaces let the
 * adapter, the push service, the reaction popup and chart widgets all call back into this one
 * object.
 */
public abstract class QuestionsFeedsFragment extends Fragment implements CountCallback, SwipeRefreshLayout.OnRefreshListener, MapResultCallback, InitCallback, View.OnClickListener, LoadMoreListener, PieChartListener, ReactionView.OnReactionListener {

    /**
     * Inflated root of the fragment's view. handleMessage and refreshIfNeeded look up the reload
     * button, empty-data layout and large progress view under it.
     */
    protected LinearLayout rootLayout;
    /**
     * Cached host activity, set in onAttach and onCreateView and lazily by getQuestionsActivity.
     * Most methods dereference it without a null check, so they assume the fragment is attached.
     */
    protected QuestionsActivity activity;
    /**
     * Weak self-reference handed to the adapter, the push service and EngageCache.feedCallback.
     * onStart recreates it if it was cleared. buildFeedsList does nothing while it is null or
     * empty.
     */
    public WeakReference<QuestionsFeedsFragment> fragmentRef;
    /**
     * The rows on screen. The adapter receives this same list object, which is why setFeedList
     * refills it in place instead of replacing it.
     */
    protected ArrayList<FeedItem> feedList = new ArrayList<>();
    /**
     * Created on the first buildFeedsList call and reused after that.
     */
    private FeedAdapter feedsAdapter;
    protected SwipeMenuRecyclerView recyclerView;
    /**
     * Set when handleMessage gets the -131 "nothing more" code while rows are visible. Cleared by
     * refreshFeeds and checkUserChanged. buildFeedsList turns the adapter's load-more footer off
     * while it is true.
     */
    protected boolean noMoreFeeds;
    /**
     * Keeps more than one page request from running at a time. It is set before onLoadFeeds and
     * cleared by onResponse for the listed request ids, by onResume and by checkUserChanged. An
     * error or an empty page sets it back to true, which blocks loadNextPage.
     */
    private boolean isLoading;
    /**
     * Body of the last failed response. onResponse also sends it as the payload of the success
     * message for ids 6 and 342.
     */
    private String lastErrorMessage;
    private Dialog exitDialog;
    /**
     * View id from the last long press, or the more_action id from openMoreOptions.
     * onCreateContextMenu adds its main items only while this is not -1. onResponse uses it as the
     * lookup key when it unlocks a feed after id 7 or 88 fails.
     */
    private long selectedItemId;
    private Dialog optionsDialog;
    /**
     * Header title for the context menu. saveSelectedFeedState copies it from the feed's label,
     * and only for feeds with a positive key.
     */
    private String menuHeading;
    /**
     * The feed that the context menu, the options dialog, the watch dialog and the delete or hide
     * flow act on.
     */
    private FeedItem selectedFeed;
    private String selectedFeedId;
    /**
     * One-letter watch bucket code: "I", "U", "F" or "R" to watch, "N" to unwatch.
     * updateWatchStatus compares it with the feed's current bucket.
     */
    private String selectedWatchType;
    protected SwipeRefreshLayout refreshLayout;
    private Dialog rsvpDialog;
    /**
     * Set true by an error or an empty page. While it is true, loadOldFeeds may request again even
     * though isLoading is still true. handleEmptyFeeds clears it on each received page.
     */
    private boolean endReached;
    /**
     * Reaction popup that showReactionPopup opened last. Every reaction handler and
     * onReactionSelected dismiss it, so they expect a popup to have been shown first.
     */
    private ArrowPopupWindow popupMenu;

    private Dialog voteDialog;

    /**
     * Adapter index of the row to redraw after an action. -1 means none: notifyItemChanged then
     * refreshes every row, and buildFeedsList replaces the whole data set instead of redrawing one
     * row.
     */
    private int selectedPosition = -1;
    /**
     * Links offered by the "view link" action. onItemLongClick fills it from the row's text spans,
     * and openMoreOptions fills it from the view tag.
     */
    private List<String> linkList = null;
    private AlertDialog watchDialog;
    /**
     * User key seen at the last refresh by checkUserChanged. Setting it to null turns that check
     * off.
     */
    public String lastRefreshKey = "";

    /**
     * Returns the cached host, or casts getActivity() on first use. Returns null while the
     * fragment is detached, which is why callers test the result.
     */
    private QuestionsActivity getQuestionsActivity() {
        if (activity == null) {
            activity = (QuestionsActivity) getActivity();
        }

        return activity;
    }

    @Override
    public void onMapResult(final HashMap result) {
        if (result != null && result.size() > 0) {
            if (!result.containsKey("pushType")) {
                return;
            }
            Engage.pushPending = 0;
            int pushType = (Integer) result.get("pushType");
            switch (pushType) {
                // Feed-related push types post -129 through notifyFeedPush and then let the
                // activity react to the type.
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 13:
                case 14:
                    notifyFeedPush(result);
                    activity.handlePushType(pushType);
                    break;

                case 8:
                    // The "" + conversion compares the sender with the current user id whatever
                    // type the map holds. A match posts what 2, arg1 -167, which handleMessage
                    // turns into applyLandingState.
                    if (result.get("from") != null && ("" + result.get("from")).equals(Engage.userId)) {
                        Message message = activity.handler.obtainMessage(2, -167, -167);
                        activity.handler.sendMessage(message);
                    }
                    break;
            }
        }
    }

    /**
     * Hook that handleMessage calls with the activity's selectedPosition before it rebuilds the
     * list. It does nothing here, so a subclass decides what a stale UI means.
     */
    public void onUIStale(int code) {

    }

    @Override
    public void onCountChanged(int pageIndex, int selectedPosition) {
    }

    /**
     * Copies the given rows into the existing list so the adapter's reference stays valid. A null
     * argument leaves the current rows as they are.
     */
    protected void setFeedList(ArrayList<FeedItem> feedList) {
        if (this.feedList == null) {
            this.feedList = new ArrayList<>();
        }
        if (feedList != null) {
            this.feedList.clear();
            this.feedList.addAll(feedList);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {

        if (selectedFeed != null && Integer.parseInt(selectedFeed.messageId) > 0) {
            switch (item.getItemId()) {
                case 1:
                    openFeedDetails();
                    break;
                case 2:
                    showLinkChooser();
                    break;
                case 4:
                    showDeleteConfirm();
                    break;
                case 5:
                    addFeedAsTask();
                    break;
                case 6:
                    copyFeedLink();
                    break;
                case 7:
                    // On servers at or after that version, watching is a toggle: an unwatched feed
                    // goes to bucket "U" and a watched one to "N". Older servers get the category
                    // dialog.
                    if (EngageUtils.isVersion1294OrLaterLenient(activity)) {
                        selectedWatchType = !selectedFeed.isFlaggedFlag ? "U" : "N";
                        updateWatchStatus();
                    } else {
                        showWatchDialog();
                    }
                    break;
                case 13:
                    markFeedAsRead(selectedPosition);
                    break;
                case 14:
                    EngageUiUtils.showFlagFeedDialog(activity, "3", selectedFeed.messageId, activity, selectedFeed.ownerId2);
                    break;
                case 10:

                    if (item.getTitle().equals(getString(R.string.view_idea)))
                        openIdeaDetail(selectedFeed);
                    else if (item.getTitle().equals(getString(R.string.view_idea_camp)))
                        openIdeaCampaign(selectedFeed);
                    else
                        openPostDetail();
                    break;
                case 11:
                    openTaskLink(selectedFeed);
                    break;
                case 12:
                    openPage();
                    break;
                default:
                    break;
            }
        }
        return super.onContextItemSelected(item);
    }

    private void openPage() {
        // Uses shareTarget as the page URL. A null or empty value gives a "page not available"
        // toast instead of a browser launch.
        String url = selectedFeed.shareTarget;
        if (url == null || url.length() == 0) {
            ToastUtil.showToast(activity.getApplicationContext(), getString(R.string.str_page_not_available), Toast.LENGTH_SHORT);
        } else {
            // Set on the host each time this fragment starts another screen or app.
            activity.isExternalLaunch = true;
            EngageUtils.openUriInBrowser(activity, url);
        }
    }

    private void showWatchDialog() {

        selectedWatchType = selectedFeed.bucket;

        String title = getString(R.string.str_watch);

        // Copied into an ArrayList because the list from Arrays.asList has a fixed size, and the
        // remove and add calls below would throw on it.
        List<String> array = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.bookmark_category_types)));
        // The first entry of the bookmark category array is not offered here.
        array.remove(0);

        // Only a feed that is already watched gets the extra "unwatch" row and the unwatch title.
        if (selectedFeed.isFlaggedFlag) {
            array.add(getString(R.string.str_unwatch));
            title = getString(R.string.unwatch);
        }
        final String[] categoryItems = array.toArray(new String[0]);

        final int userType = EngageUtils.getUserTypeCode(selectedWatchType);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.AppCompatAlertDialogStyle);
        CategoryAdapter cAdapter = new CategoryAdapter(activity, R.layout.bookmark_category_item_layout, categoryItems, userType);

        ListView catListview = new ListView(activity);
        catListview.setAdapter(cAdapter);
        catListview.setClickable(true);
        catListview.setItemsCanFocus(false);
        catListview.setSelection(userType);
        catListview.setOnItemClickListener((parent, view, position, id) -> {
            String type = categoryItems[position];
            Log.d("catListview onItemClick", "type:" + type);
            // A label that matches no category still sends "N", which unwatches the feed.
            String selItem = "N";

            if (type.equalsIgnoreCase(getString(R.string.str_important))) {
                selItem = "I";
                selectedWatchType = selItem;
            } else if (type.equalsIgnoreCase(getString(R.string.str_urgent))) {
                selItem = "U";
                selectedWatchType = selItem;
            } else if (type.equalsIgnoreCase(getString(R.string.str_follow_up))) {
                selItem = "F";
                selectedWatchType = selItem;
            } else if (type.equalsIgnoreCase(getString(R.string.str_remember))) {
                selItem = "R";
                selectedWatchType = selItem;
            } else if (type.equalsIgnoreCase(getString(R.string.str_unwatch))) {
                selItem = "N";
                selectedWatchType = selItem;
            }
            updateWatchStatus();
            // watchDialog is assigned below before the dialog is shown, so it is set by the time a
            // click runs this lambda.
            watchDialog.dismiss();
        });
        catListview.setDivider(null);
        catListview.setPadding(0, EngageUtils.dpToPx(10, activity), 0, 0);

        builder.setView(catListview);
        watchDialog = builder.create();
        watchDialog.setTitle(title);

        watchDialog.show();
    }

    private void setOfflinePresence() {
        // Runs only when the stored presence is not already "Offline". It saves "Offline" to
        // preferences, updates the profile and pushes the change, then clears all three presence
        // caches.
        SharedPreferences prefs = activity.getSharedPreferences(AppConstants.pulsePrefName, Context.MODE_PRIVATE);
        if (!prefs.getString("self_presence", "Offline").equals("Offline")) {
            EngageCache.refreshItems((Vector) ColleagueCache.colleagues);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("self_presence", "Offline");
            EngageCache.getInstance().saveSelfPresence(editor, "Offline");
            // commit() writes synchronously, so the new presence is on disk before exitApp2 runs
            // in the caller.
            editor.commit();
            UserProfile profile = Engage.myProfile;
            if (profile != null) {
                // Presence code 2 is set together with the "Offline" text.
                profile.presenceCode = 2;
                profile.presenceStatus = "Offline";
                PushService service = PushService.getInstance();
                if (service != null) {
                    service.updatePresence();
                }
            }
            FeedCache.presenceCache.clear();
            EngageCache.presenceStates.clear();
            EngageCache.pendingPresence.clear();
        }
    }

    private void addFeedAsTask() {
        // When tasks are not authorized a toast is shown. Otherwise the task screen opens with the
        // feed's text and key; a project id is added only when ownerId2 is not blank.
        if (Engage.tasksNotAuthorized) {
            ToastUtil.showToast(activity, getString(R.string.not_authorized), Toast.LENGTH_SHORT);
        } else {
            Intent createTaskIntent = new Intent(activity, AdvancedTaskDetails.class);
            createTaskIntent.putExtra("feed_to_task", true);
            createTaskIntent.putExtra("feed_title", selectedFeed.text);
            createTaskIntent.putExtra("feed_id", selectedFeed.key);
            String projectID = selectedFeed.ownerId2;
            if (projectID != null && projectID.trim().length() > 0) {
                createTaskIntent.putExtra("createTaskForProjectID", selectedFeed.ownerId2);
            }
            activity.isExternalLaunch = true;
            startActivity(createTaskIntent);
        }
    }

    private void copyFeedLink() {
        // A confirmation message (what -1, carrying the toast text) is posted only when the copy
        // to the clipboard succeeded.
        if (EngageUtils.copyToClipboard(selectedFeed.url, activity)) {
            Message message = activity.handler.obtainMessage(-1, 0, 0, getString(R.string.copy_to_clipboard));
            activity.handler.sendMessage(message);
        }
    }

    private void showDeleteConfirm() {
        // OK dismisses the dialog and then deletes the feed. "No" and a touch outside only dismiss
        // it.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.AppCompatAlertDialogStyle);
        builder.setTitle(R.string.str_delete);
        builder.setMessage(R.string.delete_feed_comments_attachment_dialog_txt);
        builder.setPositiveButton(getString(R.string.ok), (dialog, which) -> {
            dialog.dismiss();
            deleteFeed();
        });
        builder.setNegativeButton(getString(android.R.string.no), (dialog, which) -> dialog.dismiss());
        builder.setCancelable(true);
        final Dialog alertDialog = builder.create();
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
    }

    private void saveSelectedFeedState() {
        // Only feeds with a positive numeric key are recorded. The feed's lock flag moves into
        // activity.flag and is cleared on the feed. onCreateContextMenu builds no menu while
        // activity.flag is true, so a locked feed gets an empty menu for this selection.
        if (Integer.parseInt(selectedFeed.key) > 0) {
            menuHeading = selectedFeed.label;
            selectedFeedId = selectedFeed.key;
            activity.flag = selectedFeed.isLockedFlag;
            selectedFeed.isLockedFlag = false;
        }
    }

    private void loadOldFeeds() {
        // Loads the page after the last row, using its parentTitle as the paging cursor. For
        // example, 20 rows call onLoadFeeds(20, title of row 19). At 400 rows or more the website
        // opens instead.
        if (feedList != null) {
            int count = feedList.size();
            if (count < 0)
                count = 0;

            if (count < 400) {
                // endReached lets this retry after an error or an empty page even though isLoading
                // is still true.
                if (!isLoading || endReached) {
                    isLoading = true;
                    String pInfo = "";
                    if (count != 0) {
                        FeedItem item = feedList.get(count - 1);
                        pInfo = item.parentTitle;
                    }

                    onLoadFeeds(count, pInfo);
                }
            } else {
                openWebsite();
            }
        }

    }

    @Override
    public void onLoadMore() {
        loadNextPage();
    }

    public void loadNextPage() {
        // isLoading is set before the size checks. With 400 or more rows no request is made, and
        // further calls return at once until onResponse, onResume or checkUserChanged clears the
        // flag.
        if (isLoading)
            return;

        isLoading = true;

        if (feedList != null) {
            int count = feedList.size();
            if (count < 0)
                count = 0;

            if (count < 400) {
                String pInfo = "";
                if (count != 0) {
                    FeedItem item = feedList.get(count - 1);
                    pInfo = item.parentTitle;
                }

                onLoadFeeds(count, pInfo);
            }
        }
    }

    private void openWebsite() {
        // Opens the web site built from Engage.subdomain and Engage.domain over https.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://" + Engage.subdomain + "." + Engage.domain));
        activity.isExternalLaunch = true;
        startActivity(intent);
    }

    private void onFeedIdChanged(String feedId) {

    }

    protected void rebuildFeedsList() {
        // Entry for subclasses after they change feedList.
        buildFeedsList(false);
    }

    /**
     * Subclasses issue the page request here with the row count and cursor. onResponse then clears
     * isLoading for the matching request ids.
     */
    protected void onLoadFeeds(int count, String parentInfo) {
    }

    private void openPostDetail() {
        if (selectedFeed != null) {
            Intent intent = new Intent(activity, NewReaderPostDetailActivity.class);
            if (selectedFeed.typeIndex != -1) {
                switch (selectedFeed.typeIndex) {
                    case 15:
                        intent = new Intent(activity, PageDetailActivity.class);
                        break;
                }
            }
            String url = "https://" + selectedFeed.mobileUrl;
            if (selectedFeed.mobileUrl == null) {
                url = selectedFeed.url;
            }
            intent.putExtra("url", url);
            intent.putExtra("feed_id", selectedFeed.key);
            // The id extra is the last path segment of the URL. For example, a URL ending in
            // "/posts/123" gives "123".
            intent.putExtra("id", url.substring(url.lastIndexOf("/") + 1, url.length()));
            intent.putExtra("projectID", selectedFeed.ownerId2);
            intent.putExtra("post_type", selectedFeed.kindCode);
            String anonymous = selectedFeed.isAnonymous;
            if (anonymous == null) anonymous = "";
            intent.putExtra("headertitle", anonymous);
            intent.putExtra("showHeaderBar", true);

            activity.isExternalLaunch = true;
            startActivity(intent);

            // The new screen slides in from the bottom and the current one does not animate out.
            activity.overridePendingTransition(R.anim.slide_in_to_top_fast, 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Recreated with every view. The list is emptied and this fragment is registered as
        // EngageCache.feedCallback again.
        fragmentRef = new WeakReference<>(this);
        // Inflated without a parent; the fragment manager attaches the returned view.
        rootLayout = (LinearLayout) inflater.inflate(R.layout.feeds_list_layout, null, false);
        activity = (QuestionsActivity) getActivity();
        feedList = new ArrayList<>();

        refreshLayout = (SwipeRefreshLayout) rootLayout.findViewById(R.id.direct_msg_swipe_to_refresh);
        refreshLayout.setOnRefreshListener(this);
        EngageUiUtils.styleSwipeRefresh(refreshLayout, getQuestionsActivity());
        recyclerView = (SwipeMenuRecyclerView) rootLayout.findViewById(R.id.direct_msg_recycler);
        EngageCache.feedCallback = fragmentRef.get();

        return rootLayout;
    }

    /**
     * Every response first removes the processing fragment tagged "3" that hideFeed and deleteFeed
     * put up. The request id is read from request.requestType. Ids outside the case list only post the
     * options-menu refresh (what 2, arg1 -135, arg2 2) and return.
     */
    public Response2 onResponse(Request2 request) {
        FragmentUtils.removeFragmentByTag(activity, "3");
        Response2 response2 = request.response;
        HashMap<String, Object> result = response2.responseMap;
        // requestType picks the case below. The same ids reach handleMessage as arg1, with arg2
        // set to 3 for success and 4 for error.
        int responseId = request.requestType;

        if (activity == null) {
            activity = (QuestionsActivity) getActivity();
        }
        switch (responseId) {
            case 6:
            case 7:
            case 44:
            case 73:
            case 74:
            case 75:
            case 76:
            case 79:
            case 80:
            case 81:
            case 82:
            case 84:
            case 88:
            case 342:
            case 367:
                // Any listed id ends the current load. Replies served from cache post no messages
                // at all.
                isLoading = false;
                if (!response2.fromCache) {
                    Message message;
                    if (!response2.isError) {
                        // Ids 74, 76, 80 and 82 post an extra success message without a payload.
                        // They still fall through to the general message with the result map, so
                        // handleMessage sees two messages for them.
                        if (responseId == 74 || responseId == 76 || responseId == 80 || responseId == 82) {
                            Message message1 = activity.handler.obtainMessage(1, responseId, 3);
                            activity.handler.sendMessage(message1);
                        }
                        if (responseId == 6 || responseId == 342) {
                            Message message1 = activity.handler.obtainMessage(1, responseId, 3, lastErrorMessage);
                            activity.handler.sendMessage(message1);
                        }
                        // For id 367 the host result is set to 101 and the text under
                        // data.success.message is sent. The early return skips the options-menu
                        // refresh at the end.
                        if (responseId == 367) {
                            FragmentUtils.removeFragmentByTag(activity, "3");
                            activity.setResult(101);

                            HashMap data = (HashMap) result.get("data");
                            String sMessage = "";
                            if (data != null && data.containsKey("success"))
                                sMessage = "" + ((HashMap) data.get("success")).get("message");

                            Message message1 = activity.handler.obtainMessage(1, responseId, 3, sMessage);
                            activity.handler.sendMessage(message1);
                            return response2;
                        }
                        // Id 88 hands the raw response map to handleMessage, which reads its
                        // "success" and "message" keys for the undo dialog.
                        if (responseId == 88 || responseId == 99) {
                            response2.fromCache = true;
                            Message message1 = activity.handler.obtainMessage(1, responseId, 3, request.response.responseMap);
                            activity.handler.sendMessage(message1);
                            return response2;
                        }
                        if (responseId == 7) {
                            response2.fromCache = true;
                            Message message1 = activity.handler.obtainMessage(1, responseId, 3);
                            activity.handler.sendMessage(message1);
                            return response2;
                        }
                        // Every other success posts the whole result map; it is sent after this
                        // if/else.
                        response2.fromCache = true;
                        message = activity.handler.obtainMessage(1, responseId, 3, result);
                    } else {
                        // The error body becomes the text shown to the user. An error code of
                        // "1003" with a body present clears it, so no toast text is passed on.
                        lastErrorMessage = response2.body;
                        if (response2.errorMessage != null && response2.errorMessage.trim().length() > 0 && response2.errorMessage.equalsIgnoreCase("1003") && response2.body != null) {
                            lastErrorMessage = null;
                        }
                        if (response2.errorMessage != null && response2.errorMessage.trim().length() > 0 && response2.errorMessage.equalsIgnoreCase("1003") && response2.body != null) {
                            lastErrorMessage = null;
                        }
                        // Both flags go true: loadNextPage stops, and loadOldFeeds may still
                        // retry.
                        isLoading = true;
                        endReached = true;
                        if (responseId == 73 || responseId == 74 || responseId == 75 || responseId == 76
                                || responseId == 79 || responseId == 80 || responseId == 81 || responseId == 82)
                            response2.fromCache = true;
                        if (responseId == 6 || responseId == 342) {
                            Message message1 = activity.handler.obtainMessage(1, responseId, 4, lastErrorMessage);
                            activity.handler.sendMessage(message1);
                        }
                        // Id 367 posts a toast (what -1), using "feed details unavailable" when
                        // there is no body. A "FEED_FLAGGED" status also posts a success-style
                        // message so the list is rebuilt.
                        if (responseId == 367) {
                            FragmentUtils.removeFragmentByTag(activity, "3");

                            if (lastErrorMessage == null || lastErrorMessage.length() <= 0)
                                lastErrorMessage = getString(R.string.feed_details_unavailable);
                            Message message1 = activity.handler.obtainMessage(-1, 1, 1, lastErrorMessage);
                            activity.handler.sendMessage(message1);
                            if (response2.responseMap.get("status") != null
                                    && response2.responseMap.get("status").equals("FEED_FLAGGED")) {
                                Message message2 = activity.handler.obtainMessage(1, responseId, 3);
                                activity.handler.sendMessage(message2);
                            }
                        }
                        // The feed lock set while ids 7 or 88 were running is released, looked up
                        // by selectedItemId.
                        if (responseId == 7) {
                            response2.fromCache = true;
                            FeedCache.getInstance().setLockedById("" + selectedItemId, false);
                        }
                        if (responseId == 88) {
                            response2.fromCache = true;
                            FeedCache.getInstance().setLockedById("" + selectedItemId, false);
                        }
                        // These flags make the next refreshFeeds call fetch even when it is not
                        // forced.
                        EngageCache.feedsLoaded = false;
                        EngageCache.needsRefresh = true;
                        message = activity.handler.obtainMessage(1, responseId, 4, lastErrorMessage);
                    }
                    activity.handler.sendMessage(message);
                }
                break;
            default:
                // Unlisted ids only ask the activity to refresh its options menu, through the -135
                // code.
                if (this.activity != null && this.activity.handler != null) {
                    Message message = activity.handler.obtainMessage(2, -135, 2);
                    activity.handler.sendMessage(message);
                }
                return response2;
        }
        // Listed ids that reach this point also get the menu refresh.
        if (this.activity != null && this.activity.handler != null) {
            Message message = activity.handler.obtainMessage(2, -135, 2);
            activity.handler.sendMessage(message);
        }

        return response2;
    }

    @Override
    public void onAttach(Context context) {
        // Caches the host early so handlers that run before onCreateView find it.
        super.onAttach(context);
        if (context instanceof QuestionsActivity)
            activity = (QuestionsActivity) context;
    }

    protected void buildFeedsList(boolean isContextLost) {
        // The first call creates the adapter, hooks it to the recycler and sets the empty-list
        // text. Later calls either redraw the one row in selectedPosition and clear it, or swap in
        // the whole list and recompute hasMore.
        if (fragmentRef != null && fragmentRef.get() != null) {

            if (feedsAdapter == null) {
                // The same fragment instance is passed for three listener roles and the list
                // callback.
                feedsAdapter = new FeedAdapter(activity, activity, feedList, activity.handler, fragmentRef.get(), fragmentRef.get(), fragmentRef.get(), recyclerView);
                EngageUiUtils.setupRecyclerView(recyclerView, R.id.empty_data_layout, activity, null);
                feedsAdapter.setLoadingMore(false);
                recyclerView.setAdapter(feedsAdapter);
                feedsAdapter.setListener(fragmentRef.get());
                recyclerView.setCacheManager(feedsAdapter);
                TextView emptyFeedsList = (TextView) rootLayout.findViewById(R.id.empty_list_label);
                emptyFeedsList.setText(String.format(getString(R.string.str_format_no_available), getString(R.string.str_questions)));

            } else {
                if (selectedPosition != -1) {
                    feedsAdapter.notifyItemChanged(selectedPosition);
                    Log.d("FeedsList", "buildFeedsList() - selPosition " + selectedPosition);
                    selectedPosition = -1;
                } else {
                    feedsAdapter.setData(feedList);
                    // The load-more footer is offered only when rows exist and no empty page has
                    // been seen. For example, 25 rows with noMoreFeeds false set hasMore to true.
                    if (feedList.size() == 0 || noMoreFeeds) {
                        feedsAdapter.setHasMore(false);
                    } else {
                        feedsAdapter.setHasMore(true);
                    }
                    feedsAdapter.setLoadingMore(false);
                    feedsAdapter.setShowError(false);
                    feedsAdapter.notifyDataSetChanged();
                }

                Log.d("FeedsList", "buildFeedsList() - refreshing adapter");
            }

            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.requestFocus();
        }

        // Runs even when fragmentRef is cleared. An empty list asks the host to load its compose
        // items.
        if (feedList.isEmpty())
            activity.loadComposeItems();
    }


    /**
     * A new feed arrived by a Firebase push (this fragment is EngageCache.feedCallback): the feeds
     * are fetched again on the UI thread while the fragment is shown.
     */
    public void onFeedReceived() {
        QuestionsActivity host = getQuestionsActivity();
        // Nothing happens once the fragment is detached, since the refresh needs the host's
        // handler.
        if (host == null || !isAdded())
            return;
        // Passing true skips the needsRefresh check in refreshFeeds.
        host.runOnUiThread(() -> refreshFeeds(true));
    }

    protected void refreshFeeds(boolean animate) {
        // Fetches only when a refresh is pending or forced. It posts -130 first so handleMessage
        // can show the loading state, then requests the feeds and lets paging run again.
        if (EngageCache.needsRefresh || animate) {

            activity = getQuestionsActivity();
            if (activity == null) return;

            Message message = activity.handler.obtainMessage(2, -130, -130);
            activity.handler.sendMessage(message);

            ApiRequests.getFeeds(activity, activity.getApplicationContext());
            noMoreFeeds = false;
        }
    }

    /* Code for exit/remain online Dialog starts here */
    @Override
    public void onClick(View arg) {
        int viewId = arg.getId();
        if (viewId == R.id.exit_yes_btn_id) {
            // The offline presence is saved before exitApp2, while the activity is still alive.
            setOfflinePresence();
            activity.exitApp2();
            activity.isExternalLaunch = true;
            return;
        }
        if (viewId == R.id.exit_no_btn_id) {
            exitDialog.dismiss();
            return;
        }
        // Exits without changing the stored presence.
        if (viewId == R.id.remain_online_btn_id) {
            activity.exitApp2();
            return;
        }
        if (viewId == R.id.skip_checkbox) {
            // Saves the checkbox state as "skip_dialog" as soon as it is toggled, not when the
            // dialog closes.
            final CheckBox checkBox = (CheckBox) exitDialog.findViewById(R.id.skip_checkbox);
            boolean isChecked = checkBox.isChecked();
            SharedPreferences prefs = activity.getSharedPreferences(AppConstants.pulsePrefName, Context.MODE_PRIVATE);
            SharedPreferences.Editor e = prefs.edit();
            e.putBoolean("skip_dialog", isChecked);
            e.commit();
            return;
        }
        if (viewId == R.id.activity_title_logo || viewId == R.id.app_header_logo) {
            if (activity.drawer != null)
                activity.drawer.toggle();
            return;
        }

        if (viewId == R.id.comment_layout) {
            shareFeedFromComment(arg);
            return;
        }

        if (viewId == R.id.like_layout) {
            onLikeLayoutClick(arg);
            return;
        }

        if (viewId == R.id.old_feeds_list_layout_id) {
            loadOldFeeds();
            return;
        }

        if (viewId == R.id.click_to_reload) {
            // Without a network, a long toast is shown instead of a forced refresh.
            if (EngageUtils.isNetworkConnected(activity))
                refreshFeeds(true);
            else
                ToastUtil.showToast(activity, getString(R.string.network_error), Toast.LENGTH_LONG);
            return;
        }

        if (viewId == R.id.view_all) {
            activity.setSelectedPosition(1);
            return;
        }

        if (viewId == R.id.edit_layout) {
            // The row position sits under a second tag key. It is saved so that the rebuild after
            // the edit redraws just that row.
            if (arg.getTag() != null && arg.getTag() instanceof FeedItem) {
                FeedItem feed = (FeedItem) arg.getTag();
                if (arg.getTag(R.id.edit_layout) != null) {
                    selectedPosition = (int) arg.getTag(R.id.edit_layout);
                }
                openEditScreen(feed);
            }

            return;
        }

        if (viewId == R.id.add_to_calendar) {
            if (arg.getTag() != null && arg.getTag() instanceof FeedItem) {
                FeedItem feed = (FeedItem) arg.getTag();
                addToCalendar(feed);
            }

            return;
        }

        if (viewId == R.id.rsvp_now) {
            showRsvpDialog(arg);
            return;
        }

        if (viewId == R.id.rsvp_btn_cancel) {
            rsvpDialog.dismiss();
            return;
        }

        // The preview button, badge and preview image all open the item the same way.
        if (viewId == R.id.view_post_btn || viewId == R.id.badge_img || viewId == R.id.postPreviewImage) {
            onPreviewClick(arg);
            return;
        }

        if (viewId == R.id.like_img) {
            showLikeMembers(arg);
            return;
        }

        if (viewId == R.id.comment_count_layout) {
            if (arg.getTag() != null && arg.getTag() instanceof FeedItem) {
                FeedItem feed = (FeedItem) arg.getTag();
                openFeedDetails(feed, true);
            }

            return;
        }

        if (arg.getId() == R.id.voteBtn) {
            onVoteClick(arg);
            return;
        }

        if (arg.getId() == R.id.poll_result_item_layout) {
            // The tag holds a prepared Intent, started with request code 13.
            if (arg.getTag() != null && arg.getTag() instanceof Intent) {
                activity.isExternalLaunch = true;
                activity.startActivityForResult((Intent) arg.getTag(), 13);
            }

            return;
        }

        if (viewId == R.id.reaction_like_img ||
                viewId == R.id.reaction_count_total) {
            FeedItem feed = (FeedItem) arg.getTag();
            openReactionMembers(feed, feed.key, "Like");
            return;
        }

        if (viewId == R.id.reaction_superlike_img) {
            FeedItem feed = (FeedItem) arg.getTag();
            openReactionMembers(feed, feed.key, "SuperLike");
            return;
        }

        if (viewId == R.id.reaction_haha_img) {
            FeedItem feed = (FeedItem) arg.getTag();
            openReactionMembers(feed, feed.key, "Haha");
            return;
        }

        if (viewId == R.id.reaction_yay_img) {
            FeedItem feed = (FeedItem) arg.getTag();
            openReactionMembers(feed, feed.key, "Yay");
            return;
        }

        if (viewId == R.id.reaction_wow_img) {
            FeedItem feed = (FeedItem) arg.getTag();
            openReactionMembers(feed, feed.key, "Wow");
            return;
        }

        if (viewId == R.id.reaction_sad_img) {
            FeedItem feed = (FeedItem) arg.getTag();
            openReactionMembers(feed, feed.key, "Sad");
            return;
        }

        // Action button tags are HashMaps with "feed" and "type" ("do" or "undo").
        if (viewId == R.id.reaction_like_action) {
            onLikeReactionAction(arg);
            return;
        }


        if (viewId == R.id.reaction_superlike_action) {
            onSuperLikeReactionAction(arg);
            return;
        }


        if (viewId == R.id.reaction_haha_action) {
            onHahaReactionAction(arg);
            return;
        }

        if (viewId == R.id.reaction_yay_action) {
            onYayReactionAction(arg);
            return;
        }

        if (viewId == R.id.reaction_wow_action) {
            onWowReactionAction(arg);
            return;
        }

        if (viewId == R.id.reaction_sad_action) {
            onSadReactionAction(arg);
            return;
        }

        if (viewId == R.id.smContentView) {
            // The row tag is the Integer position, unboxed by the cast.
            onFeedRowClick(arg, (int) arg.getTag());
            return;
        }

        if (viewId == R.id.mark_as_read) {
            int position = (int) arg.getTag();
            selectedFeed = feedList.get(position);
            selectedFeedId = selectedFeed.key;
            // markFeedAsRead clears isEditableFlag and markFeedAsUnread sets it, so this tap
            // toggles the row between the two states.
            if (selectedFeed.isEditableFlag)
                markFeedAsRead(position);
            else
                markFeedAsUnread(position);

            return;
        }
        if (viewId == R.id.copy_link) {
            int position = (int) arg.getTag();
            selectedFeed = feedList.get(position);
            selectedFeedId = selectedFeed.key;
            copyFeedLink();

            return;
        }

        // The pin icon and its parent share the watch toggle with context-menu item 7.
        if (viewId == R.id.pin_it || viewId == R.id.pin_it_btn_parent) {
            onPinClick(arg);
            return;
        }

        if (viewId == R.id.more_action) {
            openMoreOptions(arg, viewId);
            return;
        }

        if (viewId == R.id.milestone_status_layout) {
            openMilestone(arg);

            return;
        }

        if (arg.getId() == R.id.submit_btn) {
            // RSVP submit: opt1 sends "Y" and opt3 sends "N". Any other choice only closes the
            // dialog.
            if (rsvpDialog != null) {
                rsvpDialog.dismiss();
                FeedItem feed = (FeedItem) arg.getTag();
                RadioGroup rsvpRadioGroup = (RadioGroup) rsvpDialog.findViewById(R.id.rsvp_radio);
                if (rsvpRadioGroup.getCheckedRadioButtonId() == R.id.opt1) {
                    sendRsvp(feed, 0);
                } else if (rsvpRadioGroup.getCheckedRadioButtonId() == R.id.opt3) {
                    sendRsvp(feed, 1);
                }
            }

            return;
        }

        activity.onClick(arg);

    }

    private void openMilestone(View view) {
        // The tag is the row position, and the screen opens on that row's campaignId.
        int position = (int) view.getTag();
        Intent intent = new Intent(getQuestionsActivity(), IdeaCampaignDetailActivity.class);
        intent.putExtra("id", feedList.get(position).campaignId);
        activity.isExternalLaunch = true;
        startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_to_top_fast, 0);
    }

    private void openMoreOptions(View arg, int viewId) {
        // The tag map gives the adapter position, the option ids to show (R.string ids, matched in
        // OptionsItemClickListener) and the feed's links. selectedItemId takes the more_action id.
        HashMap tag = (HashMap) arg.getTag();
        int position = (Integer) tag.get("pos");
        ArrayList<Integer> options = (ArrayList<Integer>) tag.get("optionList");
        linkList = (List<String>) tag.get("feedLink");
        selectedItemId = viewId;
        selectedFeed = feedsAdapter.getItem(position);
        saveSelectedFeedState();
        showOptionsDialog(options);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // A menu is built only for a feed with a positive numeric key that saveSelectedFeedState
        // did not find locked. "Mark as read" is added even when there is no heading.
        super.onCreateContextMenu(menu, v, menuInfo);
        if (selectedFeed != null && Integer.parseInt(selectedFeed.key) > 0 && !activity.flag) {
            if (selectedItemId != -1 && menuHeading != null) {

                menu.setHeaderTitle(menuHeading);

                // The details entry is left out for kind "LST" and kindCodes "O", "QZ" and "SU".
                // Its label is "join" when ownerId is "H", "answer/like" for "Q", and
                // "comment/like" otherwise.
                if (selectedFeed.kindCode != null && !selectedFeed.kindCode.trim().isEmpty() &&
                        !selectedFeed.kind.equals("LST") && !selectedFeed.kindCode.equalsIgnoreCase("O") &&
                        !selectedFeed.kindCode.equals("QZ") && !selectedFeed.kindCode.equals("SU")) {
                    String perctexts;
                    if (selectedFeed.ownerId != null && selectedFeed.ownerId.equalsIgnoreCase("H"))
                        perctexts = getString(R.string.str_join);
                    else {
                        perctexts = getString(R.string.str_comment_like);
                        if (selectedFeed.kindCode.equalsIgnoreCase("Q")) {
                            perctexts = getString(R.string.str_answer_like);
                        }
                    }
                    menu.add(0, 1, 0, perctexts);
                }
                if (linkList != null && linkList.size() > 0)
                    menu.add(0, 2, 1, getString(R.string.str_view_link));

                // Second argument is the id read by onContextItemSelected; third is display order.
                if (EngageUtils.isSpecialFeedItem(selectedFeed))
                    menu.add(0, 4, 2, getString(R.string.str_delete));

                if (EngageUtils.isEligibleFeed(selectedFeed)) {
                    String msg = getString(R.string.menu_add_as_task).concat(" ").concat(TaskCache.singularLabel);
                    menu.add(0, 5, 3, msg);
                }

                if (selectedFeed.url != null && selectedFeed.url.length() != 0)
                    menu.add(0, 6, 4, getString(R.string.str_get_link));

                if (selectedFeed.isFlaggedFlag) {
                    // The unwatch label depends on the same server version check used for the
                    // toggle.
                    int wid = EngageUtils.isVersion1294OrLaterLenient(activity) ?
                            R.string.str_dm_unwatch_it : R.string.unwatch;

                    menu.add(0, 7, 5, wid);
                } else
                    menu.add(0, 7, 5, getString(R.string.str_watch));

                // Each kindCode maps to at most one "view" label, all sharing id 10. Any other
                // code adds no view entry.
                String viewString = "";
                if (selectedFeed.kindCode != null && selectedFeed.kindCode.equals("W"))
                    viewString = getString(R.string.view_wiki);

                if (selectedFeed.kindCode != null && selectedFeed.kindCode.equals("P"))
                    viewString = getString(R.string.view_post);

                if (selectedFeed.kindCode != null && selectedFeed.kindCode.equals("G"))
                    viewString = getString(R.string.view_blog);

                if (selectedFeed.kindCode != null && selectedFeed.kindCode.equals("I"))
                    viewString = getString(R.string.view_idea);

                if (selectedFeed.kindCode != null && selectedFeed.kindCode.equals("S"))
                    viewString = getString(R.string.view_idea_camp);

                if (selectedFeed.kindCode != null && selectedFeed.kindCode.equals("C"))
                    viewString = getString(R.string.view_page);

                if (viewString.length() != 0)
                    menu.add(0, 10, 10, viewString);

                if (selectedFeed.kindCode != null && selectedFeed.kindCode.equals("T"))
                    menu.add(0, 11, 11, String.format(getResources().getString(R.string.str_format_view), TaskCache.singularLabel));

                if (EngageUtils.isTypeAllowed(selectedFeed, activity)) {
                    menu.add(0, 14, 12, getString(R.string.str_flag_this_feed));
                }
            }

            // Added with order 0, so it sorts with the first entries.
            if (selectedFeed.isEditableFlag)
                menu.add(0, 13, 0, getString(R.string.str_mark_as_read));
        }
    }

    @Override
    public void onRefresh() {
        // With a network, the list refreshes only when the recycler reports a zero scroll offset;
        // otherwise the spinner just stops. Offline, the spinner stops and the current rows are
        // redrawn.
        if (EngageUtils.isNetworkConnected(getQuestionsActivity().getApplicationContext())) {
            int pos = recyclerView.getScrollY();
            if (pos == 0) {
                refreshFeeds(false);
            } else {
                refreshLayout.setRefreshing(false);
            }
        } else {
            refreshLayout.setRefreshing(false);
            buildFeedsList(false);
        }
    }

    private void markFeedAsRead(final int position) {
        // The read state changes locally before the server replies. The row is redrawn, or every
        // row when position is -1, and the feed is stored in FeedCache.extras.
        Hashtable<String, Object> args = new Hashtable<>();
        args.put("from", 9);
        args.put("isDirectMessage", false);
        args.put("fromTab", "");
        ApiRequests.getWithParams(activity, activity, selectedFeed.key, args);
        selectedFeed.isEditableFlag = false;
        onFeedIdChanged(selectedFeed.key);
        notifyItemChanged(position);
        FeedCache.extras.put(selectedFeed.key, (selectedFeed != null) ? selectedFeed : "");
        // afterMarkAsRead runs only while the host's selectedPosition is 0.
        if (activity.selectedPosition == 0) {
            afterMarkAsRead();
        }
    }

    private void afterMarkAsRead() {
    }

    private void markFeedAsUnread(int position) {
        // Sets the unread flag locally first, then sends the request and redraws the row.
        selectedFeed.isEditableFlag = true;
        ApiRequests.markFeedAsUnread(activity, activity, selectedFeed.key, null);
        notifyItemChanged(position);
    }

    private void notifyItemChanged(int position) {
        // -1 means "no single row known", so every row is refreshed. Before the adapter exists
        // nothing happens.
        if (feedsAdapter != null) {
            if (position != -1) {
                feedsAdapter.notifyItemChanged(position);
            } else {
                feedsAdapter.notifyDataSetChanged();
            }
        }
    }

    private void hideFeed() {
        // A full refresh follows, because selectedPosition is cleared. The "3" processing fragment
        // stays until onResponse removes it. The feed stays locked in the cache until a response
        // releases it, as handleMessage does for id 88.
        selectedPosition = -1;
        FragmentUtils.addFragment(activity, getString(R.string.processing_str), true, false, "3");
        FeedCache.getInstance().setLockedById(String.valueOf(selectedFeed.messageId), true);
        ApiRequests.hideFeedById(selectedFeed, activity);
    }

    public void checkUserChanged() {
        // Compares the current user key with the one from the last refresh, ignoring case. A
        // change with a live view shows the spinner, forces a fetch, reopens paging and stores the
        // new key.
        String key = EngageCache.currentUserKey.toString();
        if (lastRefreshKey != null) {
            if (!key.equalsIgnoreCase(lastRefreshKey)) {
                if (getView() != null) {
                    refreshLayout.setRefreshing(true);
                    refreshFeeds(true);
                    isLoading = false;
                    noMoreFeeds = false;
                    lastRefreshKey = key;
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only while the push service runs: refresh state is checked, paging is unblocked and the
        // host becomes its own view callback.
        if (PushService.running) {
            refreshIfNeeded();
            isLoading = false;
            activity.setViewCallback(activity);
        }
    }

    protected void refreshIfNeeded() {
        if (rootLayout.findViewById(R.id.click_to_reload) != null
                && rootLayout.findViewById(R.id.click_to_reload).getVisibility() != View.VISIBLE
                && EngageCache.isUpdating()
                && (refreshLayout == null || EngageCache.needsRefresh)
                && refreshLayout != null
                && EngageCache.needsRefresh
                && fragmentRef.get().getClass() == QuestionsFeedsFragment.class) {
            refreshLayout.setRefreshing(false);
        }
        // Header progress is hidden on every call, whatever the condition above decides.
        activity.feedHeader.hideProgress();
    }

    @Override
    public void onStart() {
        // The weak self-reference is restored before it is handed to the push service.
        if (fragmentRef == null || fragmentRef.get() == null) {
            fragmentRef = new WeakReference<>(this);
        }
        super.onStart();
        // Registers for message and feed pushes on each start, then asks the host to refresh.
        if (PushService.running) {
            PushService ps = PushService.getInstance();
            if (ps != null) {
                ps.setMessageListener(fragmentRef.get());
                ps.setFeedListener(fragmentRef.get());
            }
        }
        activity.requestRefresh();
    }

    public void handleMessage(Message msg) {
        // what 1 carries request results from onResponse: arg1 is the request id and arg2 is 3 for
        // success or 4 for error. what 2 carries UI codes in arg1. Messages with -168, unknown
        // what-2 codes and id 84 successes are also passed to activity.dispatchMessage at the end.
        int what = msg.what;
        if (what == 1) {
            int arg1 = msg.arg1;
            // Ids outside the paging group are handled here, and every path in this block returns.
            if (arg1 != 73 && arg1 != 74 && arg1 != 75 && arg1 != 76 && arg1 != 79 && arg1 != 80 && arg1 != 81
                    && arg1 != 84 && arg1 != 82) {
                if (arg1 == 44) {
                    // An id-44 error keeps selectedPosition, so the rebuild redraws only that row.
                    // Otherwise the whole list is refreshed.
                    if (msg.arg2 != 4) {
                        selectedPosition = -1;
                    }
                } else {
                    if (arg1 != 7 && arg1 != 367) {
                        if (arg1 == 88) {
                            // Id 88 releases the feed lock. On a success map with a message it
                            // shows an undo dialog whose confirm marks the feed read, removes it
                            // from every cache list and rebuilds. The listener reads selectedFeed
                            // when it is tapped, not when the dialog opens.
                            FeedCache.getInstance().setLockedById(String.valueOf(selectedFeed.messageId), false);
                            if (msg.arg2 == 3 && msg.obj != null) {
                                FragmentUtils.removeFragmentByTag(activity, "3");
                                HashMap obj = (HashMap) msg.obj;
                                if (obj.containsKey("success") && obj.containsKey("message")
                                        && (Boolean) obj.get("success")) {
                                    DialogInterface.OnClickListener listener = (dialog, which) -> {
                                        try {
                                            if (selectedFeed.isEditableFlag)
                                                markFeedAsRead(selectedPosition);
                                            FeedCache.getInstance().removeEverywhere(selectedFeed.messageId);

                                            if (getQuestionsActivity() != null) {
                                                onUIStale(activity.selectedPosition);
                                            }
                                            buildFeedsList(false);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        dialog.dismiss();
                                    };
                                    EngageUiUtils.showUndoDialog(activity, listener, (String) obj.get("message"), selectedFeed.messageId, "3");
                                }
                            }
                            return;
                        }
                        if (arg1 == 99) {
                            if (msg.arg2 == 3 && msg.obj != null) {
                                FragmentUtils.removeFragmentByTag(activity, "3");
                                HashMap obj = (HashMap) msg.obj;
                                if (obj.containsKey("success") && obj.containsKey("message")) {
                                    ((Boolean) obj.get("success")).booleanValue();
                                }
                            }
                            return;
                        }
                        // Ids 6 and 342 tell the host page the UI is stale. An error rebuilds the
                        // list. A String payload is toasted; the message that carries the result
                        // map is not a String, so it shows no toast.
                        if (arg1 != 6 && arg1 != 342) {
                            return;
                        }
                        if (getQuestionsActivity() != null) {
                            onUIStale(activity.selectedPosition);
                        }
                        if (msg.arg2 == 4) {
                            buildFeedsList(true);
                            return;
                        }
                        if (msg.arg2 == 3 && msg.obj instanceof String) {
                            String sMessage = (String) msg.obj;
                            if (sMessage != null && sMessage.trim().length() > 0 && getQuestionsActivity() != null) {
                                ToastUtil.showToast(activity, sMessage, Toast.LENGTH_SHORT);
                            }
                        }
                        return;
                    }
                    // Ids 7 and 367 act only on success: they toast the payload text, mark the UI
                    // stale and rebuild.
                    if (msg.arg2 != 3) {
                        return;
                    }
                    if (msg.obj != null && !("" + msg.obj).isEmpty()) {
                        ToastUtil.showToast(activity, "" + msg.obj, Toast.LENGTH_SHORT);
                    }
                    if (getQuestionsActivity() != null) {
                        onUIStale(activity.selectedPosition);
                    }
                }
                buildFeedsList(false);
                return;
            }
            // Paging errors stop both progress indicators. Error text is toasted; with no text,
            // only id 84 rebuilds.
            if (msg.arg2 == 4) {
                if (getQuestionsActivity() != null) {
                    HeaderBarManager headerBarManager = activity.feedHeader;
                    if (headerBarManager != null) {
                        headerBarManager.hideProgress();
                    }
                }
                if (refreshLayout != null)
                    refreshLayout.setRefreshing(false);
                if (msg.obj != null && msg.obj instanceof String) {
                    final String sMessage = (String) msg.obj;
                    if (sMessage != null && sMessage.trim().length() > 0 && getQuestionsActivity() != null) {
                        ToastUtil.showToast(activity, sMessage, Toast.LENGTH_SHORT);
                    }
                    return;
                }
                if (msg.arg1 == 84)
                    buildFeedsList(true);
                return;
            }
            if (msg.arg2 != 3) {
                return;
            }
            if (getQuestionsActivity() != null) {
                HeaderBarManager headerBarManager = activity.feedHeader;
                if (headerBarManager != null) {
                    headerBarManager.hideProgress();
                }
            }
            if (refreshLayout != null)
                refreshLayout.setRefreshing(false);
            int requestId = msg.arg1;
            // These ids check the page just received (FEED_LIST in the map) for emptiness. With no
            // map, the whole list is checked instead.
            if (requestId == 73 || requestId == 75 || requestId == 79 || requestId == 81) {
                buildFeedsList(false);
                if (msg.obj != null) {
                    handleFeedResult((HashMap<String, Object>) msg.obj);
                    return;
                }
                handleEmptyFeeds(feedList);
                return;
            }
            // These ids always check the whole list, so an empty screen after the call triggers
            // -131.
            if (requestId == 74 || requestId == 76 || requestId == 80 || requestId == 82) {
                buildFeedsList(false);
                handleEmptyFeeds(feedList);
                return;
            }
            if (getQuestionsActivity() == null) {
                return;
            }
        } else {
            if (what != 2) {
                return;
            }
            int arg1 = msg.arg1;
            // Ends a refresh: progress stops, the host page is marked stale and the list is
            // rebuilt. This message then continues to the host's dispatchMessage.
            if (arg1 == -168) {
                HeaderBarManager headerBarManager;
                if (getQuestionsActivity() == null || (headerBarManager = activity.feedHeader) == null) {
                    return;
                }
                headerBarManager.hideProgress();
                if (refreshLayout != null)
                    refreshLayout.setRefreshing(false);
                onUIStale(activity.selectedPosition);
                buildFeedsList(true);
            } else {
                if (arg1 == -128) {
                    // Scrolls to the Integer payload. A missing or bad payload is ignored.
                    try {
                        recyclerView.smoothScrollToPosition((Integer) msg.obj);
                        return;
                    } catch (Exception e) {
                        return;
                    }
                }
                // Posted by notifyFeedPush with the push type in arg2. Only type 3 with a feed id
                // refreshes that feed's cached comments. For example, type 3 with id "42" looks up
                // "42" in FeedCache. Every type then rebuilds the list.
                if (arg1 == -129) {
                    if (fragmentRef == null || fragmentRef.get() == null) {
                        return;
                    }
                    if (msg.arg2 == 3 && msg.obj != null) {
                        FeedItem feed = FeedCache.getInstance().findItem((String) msg.obj);
                        if (feed != null) {
                            EngageCache.refreshItems(feed.comments);
                        }
                    }
                    if (getQuestionsActivity() != null) {
                        onUIStale(activity.selectedPosition);
                    }
                    buildFeedsList(false);
                    return;
                }
                if (arg1 == -130) {
                    // Loading state. With the reload button visible, the empty view is hidden;
                    // rows show the list with its spinner, and no rows show the large progress
                    // view. Otherwise rows keep the list visible, and an empty list is hidden with
                    // the large progress shown unless the empty view is already up.
                    if (refreshLayout != null && recyclerView != null) {
                        if (rootLayout != null && rootLayout.findViewById(R.id.click_to_reload) != null
                                && rootLayout.findViewById(R.id.click_to_reload).getVisibility() == View.VISIBLE) {
                            rootLayout.findViewById(R.id.empty_data_layout).setVisibility(View.GONE);
                            if (!feedList.isEmpty()) {
                                recyclerView.setVisibility(View.VISIBLE);
                                refreshLayout.setVisibility(View.VISIBLE);
                                refreshLayout.setRefreshing(true);
                                return;
                            }
                        } else {
                            if (feedList != null && !feedList.isEmpty()) {
                                recyclerView.setVisibility(View.VISIBLE);
                                refreshLayout.setVisibility(View.VISIBLE);
                                return;
                            }
                            recyclerView.setVisibility(View.GONE);
                            if (rootLayout != null && rootLayout.findViewById(R.id.empty_data_layout) != null
                                    && rootLayout.findViewById(R.id.empty_data_layout).getVisibility() == View.VISIBLE) {
                                rootLayout.findViewById(R.id.progress_large).setVisibility(View.GONE);
                                return;
                            }
                        }
                        rootLayout.findViewById(R.id.progress_large).setVisibility(View.VISIBLE);
                    }
                    return;
                }
                // Posted by handleEmptyFeeds. noMoreFeeds is set only when the empty-data view is
                // hidden, so an empty screen gets no "no more" toast. The flag makes buildFeedsList
                // stop offering more rows.
                if (arg1 == -131) {
                    if (rootLayout != null && rootLayout.findViewById(R.id.empty_data_layout) != null
                            && rootLayout.findViewById(R.id.empty_data_layout).getVisibility() != View.VISIBLE) {
                        if (getQuestionsActivity() != null) {
                            ToastUtil.showToast(activity, getString(R.string.no_more_feeds), Toast.LENGTH_SHORT);
                        }
                        noMoreFeeds = true;
                    }
                    return;
                }
                // Posted by onInit. Without an adapter the code falls through to the later checks
                // and then to the host.
                if (arg1 == -132) {
                    if (feedsAdapter != null) {
                        feedsAdapter.notifyDataSetChanged();
                        return;
                    }
                }
                int requestId = msg.arg1;
                // Updates the header's what's-new and conversation counters and the host's list
                // adapter.
                if (requestId == -133) {
                    if (getQuestionsActivity() == null) return;

                    HeaderBarManager headerBarManager = activity.feedHeader;
                    if (headerBarManager != null) {
                        headerBarManager.updateWhatsNewAction(activity, EngageCache.whatsNewCount, ConversationCache.counter);
                    }

                    if (getQuestionsActivity().listAdapter == null) {
                        return;
                    }
                    getQuestionsActivity().listAdapter.notifyDataSetChanged();
                    return;
                }
                // On arg2 3 the login-progress fragments are removed. "IMPLICIT_LOGGING" is
                // removed both before and after "LOGGING".
                if (requestId == -134) {
                    if (msg.arg2 == 3) {
                        try {
                            if (getQuestionsActivity() != null) {
                                FragmentUtils.removeFragmentByTag(activity, "IMPLICIT_LOGGING");
                                FragmentUtils.removeFragmentByTag(activity, "LOGGING");
                                FragmentUtils.removeFragmentByTag(activity, "IMPLICIT_LOGGING");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    return;
                }
                // Posted by onResponse after the requests it handled.
                if (requestId == -135) {
                    if (msg.arg2 == 2 && getQuestionsActivity() != null) {
                        ActivityMenuUtils.refreshOptionsMenu(activity);
                    }
                    return;
                }
                if (requestId == -203) {
                    if (feedsAdapter == null) return;
                    feedsAdapter.notifyDataSetChanged();
                    return;
                }
                // A landing page of "D" (any case) applies the landing state with true, and any
                // other value with false.
                if (requestId == -167) {
                    if (getQuestionsActivity() != null) {
                        if (activity.landingPage.equalsIgnoreCase("D"))
                            activity.applyLandingState(true);
                        else
                            activity.applyLandingState(false);
                    }
                    return;
                }
                // Stops any playing video rows before redrawing them.
                if (requestId == 403) {
                    if (getQuestionsActivity() == null || feedsAdapter == null) return;
                    stopAnimations();
                    feedsAdapter.notifyDataSetChanged();
                    return;
                }
                if (getQuestionsActivity() == null) {
                    return;
                }
            }
        }
        activity.dispatchMessage(msg);
    }

    private void notifyFeedPush(final HashMap record) {
        // Posts -129 with the push type in arg2 (-1 when it is absent) and the feed id as text.
        // handleMessage does the rest on the handler's thread.
        if (record != null && record.size() > 0) {

            int type = record.get("pushType") != null ? (Integer) record.get("pushType") : -1;
            String feedId = null;
            if (record.get("feedId") != null) {
                feedId = "" + record.get("feedId");
            }

            Message message = activity.handler.obtainMessage(2, -129, type, feedId);
            activity.handler.sendMessage(message);
        }
    }

    private void handleFeedResult(final HashMap<String, Object> record) {
        // This local list is the page just received and hides the field of the same name. Missing
        // "data" leaves it null, which counts as an empty page. A null record is caught and also
        // counts as empty.
        ArrayList feedList = null;
        try {
            HashMap results = (HashMap) record.get("data");
            if (results != null)
                feedList = (ArrayList) results.get("FEED_LIST");
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        handleEmptyFeeds(feedList);
    }

    private void handleEmptyFeeds(ArrayList feedList) {
        // Each received page clears endReached. An empty or null page sets isLoading and
        // endReached and posts -131. For example, a page of 10 rows leaves isLoading as onResponse
        // set it, so paging goes on.
        endReached = false;
        if (feedList == null || feedList.size() == 0) {
            isLoading = true;
            endReached = true;

            Message message = activity.handler.obtainMessage(2, -131, -131);
            activity.handler.sendMessage(message);
        }
    }

    @Override
    public void onInit() {
        // Redraws through the handler only once the adapter exists. Failures, such as a missing
        // host, are only printed.
        try {
            if (feedsAdapter != null) {
                Message message = activity.handler.obtainMessage(2, -132, -132);
                activity.handler.sendMessage(message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void shareFeedFromComment(View arg) {

        if (arg.getTag() == null || !(arg.getTag() instanceof FeedItem)) return;
        FeedItem feed = (FeedItem) arg.getTag();
        if (arg.getTag(R.id.comment_layout) != null) {
            selectedPosition = (int) arg.getTag(R.id.comment_layout);
        }

        Intent i = new Intent(activity, ShareScreen.class);
        i.putExtra("shareValue", 207);
        i.putExtra("feedId", feed.key);
        activity.isExternalLaunch = true;
        activity.startActivityForResult(i, 13);
    }

    private void openEditScreen(FeedItem feed) {
        // Opens the share screen in edit mode (shareValue 217) with the feed's current text.
        Intent intent = new Intent(activity, ShareScreen.class);
        intent.putExtra("shareValue", 217);
        intent.putExtra("feedId", feed.key);
        intent.putExtra("data", feed.text);
        activity.isExternalLaunch = true;
        activity.startActivityForResult(intent, 13);
    }

    private void showLikeMembers(View view) {
        // Clears both shared member caches, then opens the like list with request code 4.
        if (view.getTag() != null && view.getTag() instanceof FeedItem) {
            FeedItem feed = (FeedItem) view.getTag();
            EngageCache.likeMembers.clear();
            EngageCache.reactionMembers.clear();
            Intent intent = new Intent(activity, LikeMembersListView.class);
            intent.putExtra("feedId", feed.key);
            activity.isExternalLaunch = true;
            activity.startActivityForResult(intent, 4);
        }
    }

    private void openIdeaDetail(FeedItem item) {
        // Version 1 opens the native idea screen with the feed key. Any other version shows the
        // item's mobile URL in the in-app web view.
        if (EngageUtils.getMangoappsVersion(activity) == 1) {
            Intent intent = new Intent(getQuestionsActivity(), IdeaDetailView.class);
            intent.putExtra("id", item.key);
            activity.isExternalLaunch = true;
            startActivity(intent);
        } else {
            if (item != null) {
                openInWebView(item);
            }
        }
    }

    private void openInWebView(FeedItem item) {
        Intent intent = new Intent(activity, BaseWebView.class);
        String url;
        if (item == null || (url = item.mobileUrl) == null) {
            url = "";
        }
        intent.putExtra("url", !url.startsWith("https://") ? "https://" + url : url);
        intent.putExtra("feed_id", item.key);
        String title = item.isAnonymous;
        intent.putExtra("headertitle", title != null ? title : "");
        intent.putExtra("showHeaderBar", true);
        activity.isExternalLaunch = true;
        startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_to_top_fast, 0);
    }


    private void openTaskLink(FeedItem item) {
        // The task id is the last path segment of shareTarget. A null shareTarget sends an empty
        // id.
        String id = "";
        String url = item.shareTarget;
        if (url != null)
            id = extractLastSegment(url);
        Intent intent = new Intent(activity, AdvancedTaskDetails.class);

        intent.putExtra("task_id", "" + id);
        intent.putExtra("FROM_LINK", true);

        activity.isExternalLaunch = true;
        startActivity(intent);
    }


    private void openIdeaCampaign(FeedItem item) {
        if (EngageUtils.getMangoappsVersion(activity) == 1) {
            String url = item.mobileUrl;
            if (url == null || url.length() <= 0 || !item.mobileUrl.contains("https://"))
                url = "https://" + item.mobileUrl;
            Intent intent = new Intent(getQuestionsActivity(), IdeaCampaignDetailActivity.class);
            intent.putExtra("id", url.substring(url.lastIndexOf("/") + 1));
            activity.isExternalLaunch = true;
            startActivity(intent);
            activity.overridePendingTransition(R.anim.slide_in_to_top_fast, 0);
        } else {
            if (item != null) {
                openInWebView(item);
            }
        }
    }

    private String extractLastSegment(String url) {
        // Takes the part after the last slash, stopping at '?' when present. For example,
        // "a/b/55?x=1" gives "55" and "a/b/55" gives "55".
        if (url.contains("?"))
            return url.substring(url.lastIndexOf('/') + 1, url.lastIndexOf('?'));

        return url.substring(url.lastIndexOf('/') + 1);
    }


    private void onFeedRowClick(View arg, int position) {
        // The position is saved first, even when the click then stops because the view has no id.
        int viewId = arg.getId();

        selectedPosition = position;

        if (viewId == -1)
            return;
        // Playing videos are released before leaving the list.
        stopAnimations();
        // An out-of-range or missing row posts the "details unavailable" message instead.
        if (feedList == null || position < 0 || feedList.size() == 0 || feedList.size() <= position || feedList.get(position) == null) {
            Message message = activity.handler.obtainMessage(-1, 0, 0, getString(R.string.feed_details_unavailable));
            activity.handler.sendMessage(message);
            return;
        }

        FeedItem feed = feedList.get(position);

        // The key must parse as an int. Positive keys open details. A negative key with shareState
        // 3 redraws the row and reopens the compose screen for its kind. Any other negative key
        // does nothing.
        if (Integer.parseInt(feed.key) > 0) {
            openFeedDetails(feed, false);
        } else if (Integer.parseInt(feed.key) < 0 && feed.shareState == 3) {
            notifyItemChanged(selectedPosition);
            selectedPosition = -1;
            shareFeedByType(feed);
        }
    }

    private void shareFeedByType(FeedItem selectedFeed) {
        // Chooses the compose screen by kind: "FAV" shares an update and "WAL" uses shareValue 203
        // with the folder id. Any kind other than "GRP" is cast to DirectMessage and reopened as a
        // direct message to its user list. "GRP" items pick by kindCode.
        if (selectedFeed.kind.equalsIgnoreCase("FAV")) {
            Intent createPostIntent = new Intent(activity, ShareScreen.class);
            createPostIntent.putExtra("FILTER_STRING", getString(R.string.share_an_update));
            createPostIntent.putExtra("feedId", selectedFeed.key);
            startActivity(createPostIntent);
        } else if (selectedFeed.kind.equalsIgnoreCase("WAL")) {
            Intent createPostIntent = new Intent(activity, ShareScreen.class);
            createPostIntent.putExtra("shareValue", 203);
            createPostIntent.putExtra("feedId", selectedFeed.key);
            createPostIntent.putExtra("felixId", selectedFeed.folderId);
            startActivity(createPostIntent);
        } else if (!selectedFeed.kind.equalsIgnoreCase("GRP")) {
            DirectMessage directMessage = (DirectMessage) selectedFeed;
            Intent createPostIntent = new Intent(activity, ShareScreen.class);
            createPostIntent.putExtra("FILTER_STRING", getString(R.string.send_direct_messages));
            createPostIntent.putExtra("feedId", directMessage.key);
            createPostIntent.putExtra("isDirectMessage", true);
            createPostIntent.putStringArrayListExtra("userIDList", directMessage.userIdList);
            startActivity(createPostIntent);
        } else {
            String kindCode = selectedFeed.kindCode;
            // An empty kindCode means a team update, which needs the team in TeamsCache; without
            // it nothing opens.
            if (kindCode != null && kindCode.equalsIgnoreCase("")) {
                Record team = TeamsCache.getTeam(selectedFeed.ownerId2);
                if (team == null) return;

                Intent createPostIntent = new Intent(activity, ShareScreen.class);
                createPostIntent.putExtra("FILTER_STRING", getString(R.string.share_an_update));
                createPostIntent.putExtra("feedId", selectedFeed.key);
                createPostIntent.putExtra("projectId", team.key);

                startActivity(createPostIntent);

            } else if (kindCode != null && kindCode.equalsIgnoreCase("Q")) {
                Intent createPostIntent = new Intent(activity, ShareScreen.class);
                createPostIntent.putExtra("FILTER_STRING", getString(R.string.str_ask_a_question));
                createPostIntent.putExtra("feedId", selectedFeed.key);

                // For a question the team id is added only when the team is known.
                if (selectedFeed.ownerId2 != null && !selectedFeed.ownerId2.equalsIgnoreCase("")) {
                    Record team = TeamsCache.getTeam(selectedFeed.ownerId2);
                    if (team != null)
                        createPostIntent.putExtra("projectId", team.key);
                }
                startActivity(createPostIntent);
            } else if (kindCode != null && kindCode.equalsIgnoreCase("I")) {
                Intent createPostIntent = new Intent(activity, ShareScreen.class);
                createPostIntent.putExtra("FILTER_STRING", getString(R.string.post_an_idea));
                createPostIntent.putExtra("feedId", selectedFeed.key);

                startActivity(createPostIntent);
            } else {
                // Unknown group kindCodes open nothing and leave isExternalLaunch untouched.
                return;
            }
        }

        activity.isExternalLaunch = true;
    }



    private void onPinClick(View view) {
        // The tag is the row position. The watch change then uses the same toggle or dialog as
        // context-menu item 7.
        int position = (int) view.getTag();
        selectedPosition = position;
        selectedFeed = feedList.get(position);
        selectedFeedId = selectedFeed.key;

        if (EngageUtils.isVersion1294OrLaterLenient(activity)) {
            selectedWatchType = !selectedFeed.isFlaggedFlag ? "U" : "N";
            updateWatchStatus();
        } else {
            showWatchDialog();
        }
    }

    private void onPreviewClick(View view) {
        if (view.getTag() != null && view.getTag() instanceof FeedItem) {
            FeedItem feed = (FeedItem) view.getTag();
            // Only feeds with a positive numeric messageId react. Content kinds open their own
            // screens through openFeedItem, and everything else opens the feed details.
            if (Integer.parseInt(feed.messageId) > 0) {

                if (feed.kindCode != null && (feed.kindCode.equals("P") ||
                        feed.kindCode.equals("C") ||
                        feed.kindCode.equals("G") ||
                        feed.kindCode.equals("W") ||
                        feed.kindCode.equals("I") ||
                        feed.kindCode.equals("S") ||
                        feed.kindCode.equals("TR") ||
                        feed.kindCode.equals("T"))) {
                    openFeedItem(feed);
                } else {
                    openFeedDetails(feed, false);
                }
            }
        }
    }

    private void openFeedDetails(FeedItem feed, boolean focusComments) {

        selectedFeedId = feed.messageId;
        if (!FeedCache.getInstance().isMutedById(selectedFeedId)) {
            Intent intent = new Intent(activity, FeedDetailsView.class);
            intent.putExtra("feedId", selectedFeedId);
            intent.putExtra("focusComments", focusComments);
            intent.putExtra("fromTab", "");
            FeedCache.getInstance().setLockedById(selectedFeedId, false);
            onFeedIdChanged(feed.key);
            activity.isExternalLaunch = true;
            activity.startActivityForResult(intent, 13);
        }
    }

    private void onVoteClick(View arg) {
        // Acts only with a network and a HashMap tag holding "feed", "optionID" and
        // "optionString". A set isBookmarked votes at once with no comment. Otherwise a set
        // isCollapsed opens the response dialog first, and a cleared one votes directly.
        if (!EngageUtils.isNetworkConnected(activity) || arg.getTag() == null || !(arg.getTag() instanceof HashMap)) {
            return;
        }
        HashMap map = (HashMap) arg.getTag();
        FeedItem feed = (FeedItem) map.get("feed");

        if (arg.getTag(R.id.voteBtn) != null) {
            selectedPosition = (int) arg.getTag(R.id.voteBtn);
        }

        String optionID = (String) map.get("optionID");

        if (feed.isBookmarked) {
            postVote(optionID, "", feed);
        } else {
            String optionString = (String) map.get("optionString");
            if (feed.isCollapsed) {
                showVoteResponseDialog(optionID, optionString, feed);
            } else {
                optionID = "" + optionID;
                postVote(optionID, "", feed);
            }
        }
    }


    private void onLikeLayoutClick(View arg) {
        // selectedPosition comes from the second tag, or -1 for a full redraw. typeIndex 6 opens
        // details at the comments. typeIndex 3 reacts with "ALL" and sets isAnonymousFlag at once.
        if (!(arg.getTag() != null && arg.getTag() instanceof FeedItem)) {
            return;
        }
        FeedItem feed = (FeedItem) arg.getTag();
        selectedPosition = arg.getTag(R.id.like_layout) != null ? (int) arg.getTag(R.id.like_layout) : -1;
        if (feed.typeIndex == 6) {
            openFeedDetails(feed, true);
        } else if (feed.typeIndex == 3) {
            addReaction(feed, "ALL");
            feed.isAnonymousFlag = true;
            this.notifyItemChanged(selectedPosition);
        } else if (feed.typeIndex == 4 || feed.isSecret) {
            if (feed.isEditableFlag) {
                markFeedAsRead(selectedPosition);
            }
            if (!feed.isAnonymousFlag) {
                addReaction(feed, "ALL");
            }
        } else {
            showReactionPopup(feed, arg);
        }
    }

    private void showReactionPopup(FeedItem feed, View anchor) {
        // A new popup is built for each call and kept in popupMenu, where the reaction handlers
        // dismiss it.
        ArrowPopupWindow popup = EngageUiUtils.createReactionPopup(feed, activity, this);
        popupMenu = popup;
        if (popup != null && popup.isShowing()) {
            popupMenu.dismiss();
        } else {
            popupMenu.showAtAnchor(anchor, 1, 3, true);
        }
    }

    private void openLink(int which) {
        // which indexes linkList, so the list must hold at least which + 1 entries.
        Intent shareIntent = new Intent(activity, LinkShare.class);
        shareIntent.putExtra("link", linkList.get(which));
        activity.isExternalLaunch = true;
        startActivity(shareIntent);
    }

    private void openFeedDetails() {
        // Menu path: the check uses the feed's messageId but the screen gets selectedFeedId, the
        // key saved by saveSelectedFeedState.
        if (Integer.parseInt(selectedFeed.messageId) > 0) {
            final Intent intent = new Intent(activity, FeedDetailsView.class);
            intent.putExtra("feedId", selectedFeedId);

            activity.isExternalLaunch = true;
            activity.startActivityForResult(intent, 13);
        }
    }


    private void showRsvpDialog(View arg) {
        // The row position is saved so sendRsvp can redraw it. The dialog's submit and cancel ids
        // are handled in onClick.
        if (arg.getTag() != null && arg.getTag() instanceof FeedItem) {
            FeedItem feed = (FeedItem) arg.getTag();
            if (arg.getTag(R.id.rsvp_now) != null) {
                selectedPosition = (int) arg.getTag(R.id.rsvp_now);
            }
            rsvpDialog = EngageUiUtils.createRsvpDialog(activity, fragmentRef.get(), feed);
            rsvpDialog.show();
        }
    }


    private void addToCalendar(FeedItem feed)

    {
        final Intent intent = new Intent(Intent.ACTION_EDIT);
        intent.setType("vnd.android.cursor.item/event");
        intent.putExtra("title", feed.endLocation);
        intent.putExtra("eventLocation", feed.endPlace);
        intent.putExtra("description", feed.text);

        long startTime = System.currentTimeMillis();
        long endTime = System.currentTimeMillis();
        if (feed.endStart != null)
            startTime = Long.parseLong(feed.endStart);
        if (feed.endDate != null)
            endTime = Long.parseLong(feed.endDate);
        intent.putExtra("beginTime", startTime);
        intent.putExtra("endTime", endTime);

        activity.isExternalLaunch = true;
        startActivity(intent);
    }

    private String getCommentText() {
        // Reads the comment from the RSVP dialog, so rsvpDialog must have been created.
        EditText commentEditText = (EditText) rsvpDialog.findViewById(R.id.ed_comment);
        return commentEditText.getText().toString();
    }


    @Override
    public void onValueSelected(ChartSlice e, ChartHighlight h) {
    }

    private void openFeedItem(FeedItem item) {

        WeakReference<QuestionsFeedsFragment> frag = fragmentRef;
        if (frag == null || frag.get() == null)
            return;
        String url;
        if (item.mobileUrl != null && item.mobileUrl.length() > 0 && item.mobileUrl.contains("https://"))
            url = item.mobileUrl;
        else
            url = "https://" + item.mobileUrl;

        // When online, an unread item is marked read with position -1, which redraws every row.
        if (EngageUtils.isNetworkConnected(getContext())) {

            selectedFeed = item;
            if (selectedFeed.isEditableFlag)
                markFeedAsRead(-1);
        }

        // Tracker items use shareTarget, or the built URL when it is empty. Ideas, campaigns and
        // tasks have their own screens.
        if (item.kindCode.equals("TR")) {

            String taskURL = item.shareTarget;
            if (taskURL == null || taskURL.isEmpty()) {
                taskURL = url;
            }

            EngageUiUtils.openTrackerDetails(taskURL, activity);
        } else if (item.kindCode.equals("I")) {

            openIdeaDetail(item);

        } else if (item.kindCode.equals("S")) {

            openIdeaCampaign(item);

        } else if (item.kindCode.equals("T")) {

            openTaskLink(item);

        } else if (item.isHighlighted && !item.isEditable) {

            if (EngageUtils.isNetworkConnected(frag.get().activity)) {
                ApiRequests.openFeedFromLink(activity, activity, url.
                        substring(url.lastIndexOf("/") + 1, url.length()), Engage.userId);
                getActivity().findViewById(R.id.view_post_btn).setOnClickListener(null);
                HeaderBarManager headerBarManager = activity.feedHeader;
                if (headerBarManager != null) {
                    headerBarManager.showProgress();
                }
            }
        } else {
            Intent intent = new Intent(activity, NewReaderPostDetailActivity.class);
            if (item.typeIndex == 15) {
                intent = new Intent(activity, PageDetailActivity.class);
            }
            // The plain url replaces the built one only when mobileUrl is null. The reader opens
            // with "isTemp" set.
            if (item.mobileUrl == null) {
                url = item.url;
            }
            intent.putExtra("url", url);
            intent.putExtra("feed_id", item.key);
            intent.putExtra("id", url.substring(url.lastIndexOf("/") + 1, url.length()));
            intent.putExtra("projectID", item.ownerId2);
            intent.putExtra("isTemp", true);
            intent.putExtra("post_type", item.kindCode);
            String anonymous = item.isAnonymous;
            if (anonymous == null) anonymous = "";
            intent.putExtra("headertitle", anonymous);
            intent.putExtra("showHeaderBar", true);

            activity.isExternalLaunch = true;
            startActivity(intent);

            activity.overridePendingTransition(R.anim.slide_in_to_top_fast, 0);
        }
    }


    @Override
    public void onReactionSelected(String reaction, ReactionView.Reaction reaction1) {
        View v = new View(activity);
        switch (reaction) {
            case "Like":
                v.setTag(reaction1.getExtras());
                onLikeReactionAction(v);
                break;
            case "Super\nLike":
                v.setTag(reaction1.getExtras());
                onSuperLikeReactionAction(v);
                break;
            case "HaHa":
                v.setTag(reaction1.getExtras());
                onHahaReactionAction(v);
                break;
            case "Yay":
                v.setTag(reaction1.getExtras());
                onYayReactionAction(v);
                break;
            case "Wow":
                v.setTag(reaction1.getExtras());
                onWowReactionAction(v);
                break;
            case "Sad":
                v.setTag(reaction1.getExtras());
                onSadReactionAction(v);
                break;
            default:
                break;
        }
        popupMenu.dismiss();

    }

    public void onItemLongClick(View view, int position) {
        // Records what the context menu needs: the view id, the feed and position, the saved state
        // and any links in the row text. Links with "http" are kept whole. Any failure, such as a
        // bad position, is only printed, and the selection may be partly updated.
        Log.d("FeedsList", "ItemLongClick :: " + view.getId());
        selectedItemId = view.getId();
        linkList = null;
        try {
            Log.d("FeedsList", "ItemLongClick :: position " + position);
            selectedFeed = feedList.get(position);
            selectedPosition = position;
            Log.d("FeedsList", "ItemLongClick :: feed " + selectedFeed);
            saveSelectedFeedState();
            TextView feedText = (TextView) view.findViewById(R.id.feed_txt);
            if (feedText != null) {
                URLSpan[] urls = feedText.getUrls();
                if (urls.length > 0) {
                    linkList = new ArrayList<>();
                    for (URLSpan span : urls) {
                        String url = span.getURL();
                        if (url.contains("http")) {
                            linkList.add(url);
                        } else if (url.contains("tel") || url.contains("mailto")) {
                            // keep only the part after the scheme for phone and mail links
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

    private class OptionsItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            int selectedOption = (int) view.getTag();
            if (selectedOption == R.string.str_join || selectedOption == R.string.str_answer_like || selectedOption == R.string.str_comment_like) {
                optionsDialog.dismiss();
                openFeedDetails();
            } else if (selectedOption == R.string.str_view_link) {
                optionsDialog.dismiss();
                showLinkChooser();
            } else if (selectedOption == R.string.str_delete) {
                optionsDialog.dismiss();
                showDeleteConfirm();
            } else if (selectedOption == R.string.str_add_a_task) {
                optionsDialog.dismiss();
                addFeedAsTask();
            } else if (selectedOption == R.string.view_wiki ||
                    selectedOption == R.string.view_post ||
                    selectedOption == R.string.view_blog ||
                    selectedOption == R.string.view_page) {
                optionsDialog.dismiss();
                openPostDetail();

            } else if (selectedOption == R.string.view_task) {
                optionsDialog.dismiss();
                openTaskLink(selectedFeed);
            } else if (selectedOption == R.string.view_idea) {
                optionsDialog.dismiss();
                openIdeaDetail(selectedFeed);
            } else if (selectedOption == R.string.view_idea_camp) {
                optionsDialog.dismiss();
                openIdeaCampaign(selectedFeed);
            } else if (selectedOption == R.string.str_flag_this_feed) {
                optionsDialog.dismiss();
                EngageUiUtils.showFlagFeedDialog(activity, "3", selectedFeed.messageId, activity, selectedFeed.ownerId2);
            } else if (selectedOption == R.string.str_hide_feed) {
                optionsDialog.dismiss();
                hideFeed();
            }
        }
    }

    private String rsvpStatusFor(int i) {
        // 0 means "Y"; any other value means "N".
        switch (i) {
            case 0:
                return "Y";
            default:
                return "N";
        }
    }

    private void sendRsvp(FeedItem feed, int tag) {
        // Sends only when the chosen status differs from the feed's status, ignoring case. For
        // example, with status "N", opt1 ("Y") sends a request and opt3 ("N") does nothing. The
        // request is queued as type 130 and also carries the previous status. The new status is
        // shown at once and the row redrawn.
        String currentStatus = rsvpStatusFor(tag);
        String comment = getCommentText();
        if (!currentStatus.equalsIgnoreCase(feed.endStatus)) {
            // Parameter order is user id, status, comment, feed key.
            String[] params = {"" + Engage.userId, currentStatus, comment, feed.key};
            HashMap<String, Object> data = new HashMap<>();
            data.put("feed_event_status", feed.endStatus);
            String baseUrl = "https://" + Engage.subdomain + "." + Engage.hostDomain + "/api/events/" + feed.endInfo + "/rsvp.json";
            NetworkRequest request = new NetworkRequest(1, "POST", baseUrl, EngageUtils.getAuthHeader(), 130, params,
                    EngageCache.communicator, activity, data, 1);
            TransactionQManager.getInstance().addRoRToQueue2(request);

            feed.endStatus = EngageUtils.unescapeHtmlEntities(currentStatus);
            notifyItemChanged(selectedPosition);
        }
    }

    private void showOptionsDialog(final ArrayList<Integer> inOptions) {
        // Copies the option ids into an int array for the dialog helper. An empty list shows
        // nothing, and the dialog is shown only while the host is alive.
        if (!inOptions.isEmpty()) {
            int size = inOptions.size();
            int[] options = new int[size];
            for (int i = 0; i < size; i++) {
                options[i] = inOptions.get(i);
            }
            optionsDialog = EngageUiUtils.createMuteOptionDialog(options, activity, new OptionsItemClickListener());
            if (EngageUiUtils.isActivityAlive(activity)) {
                optionsDialog.show();
            }

        }
    }

    private void onHahaReactionAction(View arg) {
        // Dismisses the popup, then "do" adds the reaction and "undo" removes it. Other type
        // values do nothing. The five handlers below follow the same pattern with their own
        // reaction names.
        HashMap map = (HashMap) arg.getTag();
        FeedItem feed = (FeedItem) map.get("feed");
        String action = (String) map.get("type");

        popupMenu.dismiss();
        if (action.equalsIgnoreCase("do")) {
            addReaction(feed, "Haha");
        } else if (action.equalsIgnoreCase("undo")) {
            removeReaction(feed, "Haha");
        }
    }

    private void onSuperLikeReactionAction(View arg) {
        HashMap map = (HashMap) arg.getTag();
        FeedItem feed = (FeedItem) map.get("feed");
        String action = (String) map.get("type");
        popupMenu.dismiss();
        if (action.equalsIgnoreCase("do")) {
            addReaction(feed, "SuperLike");
        } else if (action.equalsIgnoreCase("undo")) {
            removeReaction(feed, "SuperLike");
        }
    }

    private void onLikeReactionAction(View arg) {
        HashMap map = (HashMap) arg.getTag();
        FeedItem feed = (FeedItem) map.get("feed");
        String action = (String) map.get("type");
        popupMenu.dismiss();
        if (action.equalsIgnoreCase("do")) {
            addReaction(feed, "Like");
        } else if (action.equalsIgnoreCase("undo")) {
            removeReaction(feed, "Like");
        }
    }

    private void onSadReactionAction(View arg) {
        HashMap map = (HashMap) arg.getTag();
        FeedItem feed = (FeedItem) map.get("feed");
        String action = (String) map.get("type");
        popupMenu.dismiss();
        if (action.equalsIgnoreCase("do")) {
            addReaction(feed, "Sad");
        } else if (action.equalsIgnoreCase("undo")) {
            removeReaction(feed, "Sad");
        }
    }

    private void onWowReactionAction(View arg) {
        HashMap map = (HashMap) arg.getTag();
        FeedItem feed = (FeedItem) map.get("feed");
        String action = (String) map.get("type");
        popupMenu.dismiss();

        if (action.equalsIgnoreCase("do")) {
            addReaction(feed, "Wow");
        } else if (action.equalsIgnoreCase("undo")) {
            removeReaction(feed, "Wow");
        }
    }

    private void onYayReactionAction(View arg) {
        HashMap map = (HashMap) arg.getTag();
        FeedItem feed = (FeedItem) map.get("feed");
        String action = (String) map.get("type");
        popupMenu.dismiss();
        if (action.equalsIgnoreCase("do")) {
            addReaction(feed, "Yay");
        } else if (action.equalsIgnoreCase("undo")) {
            removeReaction(feed, "Yay");
        }
    }

    private void addReaction(FeedItem feed, String reactionType) {

        Log.d("OLD FEED", feed.key);
        if (EngageUtils.isNetworkConnected(activity)) {
            if (feedList.contains(feed)) {
                feed = feedList.get(feedList.indexOf(feed));
                Log.d("NEW FEED FROM LIST", feed.key);
                ApiRequests.reactToFeed(feed, activity, reactionType);
                notifyItemChanged(selectedPosition);
            }
        } else {
            ToastUtil.showToast(activity, getString(R.string.network_error), Toast.LENGTH_LONG);
        }
    }

    private void removeReaction(FeedItem feed, String reactionType) {
        Log.d("OLD FEED", feed.key);
        if (EngageUtils.isNetworkConnected(activity)) {
            if (feedList.contains(feed)) {
                feed = feedList.get(feedList.indexOf(feed));
                Log.d("NEW FEED FROM LIST", feed.key);
                ApiRequests.unreactToFeed(feed, activity, reactionType);
                notifyItemChanged(selectedPosition);
            }
        } else {
            ToastUtil.showToast(activity, getString(R.string.network_error), Toast.LENGTH_LONG);
        }
    }

    private void openReactionMembers(FeedItem feed, String feedId, String reactionType) {
        // Clears the shared member caches, then opens the member list for one reaction type with
        // request code 13. The feed's six counters travel as text in the fixed order count,
        // listId, replyCount, likeCount, viewCount, pageIndex.
        EngageCache.likeMembers.clear();
        EngageCache.reactionMembers.clear();

        Intent i = new Intent(activity, ListMemberReactionListView.class);
        i.putExtra("feedId", feedId);
        i.putExtra("type", reactionType);
        i.putExtra("from", 1);

        ArrayList<String> fCount = new ArrayList<>();
        fCount.add(String.valueOf(feed.count));
        fCount.add(String.valueOf(feed.listId));
        fCount.add(String.valueOf(feed.replyCount));
        fCount.add(String.valueOf(feed.likeCount));
        fCount.add(String.valueOf(feed.viewCount));
        fCount.add(String.valueOf(feed.pageIndex));

        i.putStringArrayListExtra("reactionCount", fCount);
        i.putExtra("inital_reaction_type", reactionType);
        activity.isExternalLaunch = true;
        // The row is found by feed id so it can be redrawn when the screen returns.
        selectedPosition = feedsAdapter.getPosition(feedId);
        activity.startActivityForResult(i, 13);
    }

    private void stopAnimations() {
        // Releases every video player the recycler reports as playing.
        for (ToroPlayer player : recyclerView.filterBy(Container.Filter.PLAYING)) {
            player.release();
        }
    }

    private void updateWatchStatus() {
        // Does nothing when no type is chosen or it equals the current bucket, ignoring case. A
        // blank old bucket counts as "N". Any new code other than "N" means watched.
        if (selectedWatchType != null && !selectedWatchType.equalsIgnoreCase(selectedFeed.bucket)) {
            String oPinStatus = selectedFeed.bucket;
            if (oPinStatus == null || oPinStatus.length() == 0)
                oPinStatus = "N";
            String nPinStatus = selectedWatchType.equalsIgnoreCase("N") ? "N" : "Y";
            if (nPinStatus.equalsIgnoreCase("Y")) {
                // Watching moves the feed out of its old group, records the flag and bucket, and
                // puts it at index 0 of the group lists when the cache is ready. An unread feed is
                // also marked read.
                FeedCache.getInstance().removeFromGroup(selectedFeed);
                selectedFeed.isFlaggedFlag = true;
                selectedFeed.bucket = selectedWatchType;
                if (EngageCache.cacheReady) {
                    ArrayList<FeedItem> group = FeedCache.itemsByGroup.get(selectedWatchType);
                    if (group == null) group = new ArrayList<>();
                    FeedCache.getInstance().insertIntoList(selectedFeed, group, 0);
                    FeedCache.getInstance().insertGroupItem(selectedFeed, 0);
                }
                if (selectedFeed.isEditableFlag)
                    markFeedAsRead(selectedPosition);
            } else {
                // Unwatching removes the feed from the cache when it is ready and clears the flag
                // and bucket.
                if (EngageCache.cacheReady)
                    FeedCache.getInstance().removeItem(selectedFeed);

                selectedFeed.isFlaggedFlag = false;
                selectedFeed.bucket = null;
            }
            notifyItemChanged(selectedPosition);
            selectedPosition = -1;
            // For example, an unwatched feed set to "U" sends old status "N" and new type "U"
            // after the local update.
            ApiRequests.setWatchStatus(oPinStatus, selectedWatchType, selectedFeed, activity);
        }
    }

    private void showLinkChooser() {
        // A null list opens nothing. Several links open a chooser dialog; otherwise the first link
        // opens directly.
        if (linkList != null) {
            if (linkList.size() > 1) {
                AlertDialog.Builder builder = new AlertDialog.Builder(
                        activity, R.style.AppCompatAlertDialogStyle);
                builder.setTitle(getString(R.string.select_str));

                builder.setItems(linkList.toArray(new CharSequence[linkList.size()]), (dialog, whichButton) -> openLink(whichButton));
                builder.create().show();

            } else {
                openLink(0);
            }
        }
    }

    private void deleteFeed() {

        selectedPosition = -1;
        FragmentUtils.addFragment(activity, getString(R.string.processing_str), true, false, "3");
        FeedCache.getInstance().setLockedById(String.valueOf(selectedFeed.messageId), true);
        ApiRequests.deleteFeedById(selectedFeed, activity);
    }

	private void showVoteResponseDialog(String optionID, String selectedOption, FeedItem feed) {
		// Reuses the task-title dialog layout: the notes view is hidden and the description shows
		// the chosen option. The text field collects the vote comment with the keyboard forced
		// open.
		voteDialog = new AppCompatDialog(activity, R.style.AppCompatAlertDialogStyle);
		int resId = R.string.str_submit_vote_title;
		String dialogTitle = getString(resId);

		voteDialog.setContentView(R.layout.edit_task_title_dialog);

		voteDialog.findViewById(R.id.task_edit_notes_view_id).setVisibility(View.GONE);
		voteDialog.findViewById(R.id.description).setVisibility(View.VISIBLE);
		voteDialog.findViewById(R.id.task_edit_title_view_id).setVisibility(View.VISIBLE);

		voteDialog.setTitle(dialogTitle);

		final EditText ed_value = (EditText) voteDialog.findViewById(R.id.edit_task_title);
		resId = R.string.str_submit_vote_hint;

		ed_value.setHint(getString(resId));
        TextView tvDescription = (TextView) voteDialog.findViewById(R.id.description);
        tvDescription.setText(String.format(getString(R.string.str_vote_response_value), selectedOption));
		ed_value.setFocusable(true);
		voteDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		Button ok = (Button) voteDialog.findViewById(R.id.edit_title_btn_ok);
		resId = R.string.str_submit;
		ok.setText(resId);
		Button cancel = (Button) voteDialog.findViewById(R.id.edit_title_btn_cancel);
		// Submit posts the vote with the typed text. Both buttons hide the keyboard before
		// dismissing.
		ok.setOnClickListener(arg0 -> {
            String value = ed_value.getText().toString();

            postVote(optionID, value, feed);
            InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(ed_value.getWindowToken(), 0);
            voteDialog.dismiss();
        });
		cancel.setOnClickListener(arg0 -> {
            InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(ed_value.getWindowToken(), 0);
            voteDialog.dismiss();
        });
		voteDialog.show();
	}

    private void postVote(String optionIds, String comment, FeedItem feed) {
        // Applies the vote locally before the server replies. A comment by the current user goes
        // to the top of the feed's comments, the comment count goes up, and each chosen option's
        // tally rises by one. The POST is then queued as type 129.
        if (feed != null) {
            String[] params = new String[4];
            params[0] = comment;
            params[1] = "" + optionIds;
            params[2] = Engage.sessionId;
            params[3] = feed.key;
            Comment newComment = new Comment("", comment, Engage.userName, "Android",
                    "" + System.currentTimeMillis(), Engage.userId);
            UserProfile profile = Engage.myProfile;
            if (profile != null) {
                String imageUrl = profile.imageUrl;
                if (imageUrl != null) {
                    newComment.imageUrl = imageUrl;
                }
            }
            // The image URL is normalized even when no profile image was found.
            newComment.imageUrl = EngageUtils.normalizeUrl(newComment.imageUrl);
            newComment.optionIds = optionIds;
            newComment.updatedTime = newComment.createdTime;
            feed.comments.insertElementAt(newComment, 0);
            feed.commentCount++;
            feed.votedOptions = optionIds;
            // optionIds is comma-separated. For example, "3,5" adds one to optionVotes[3] and
            // optionVotes[5]. Each id must already be a key there, or the intValue() call throws.
            Vector vector = EngageUtils.splitString(optionIds, ",");
            for (int i = 0; i < vector.size(); i++) {
                int option = Integer.parseInt("" + (String) vector.get(i));
                feed.optionVotes.put(option, feed.optionVotes.get(option).intValue() + 1);
            }
            String url = AppConstants.apiBaseUrl + "feeds/" + feed.key + "/comment.json";
            NetworkRequest request = new NetworkRequest(1, "POST", url, EngageUtils.getAuthHeader(), 129, params,
                    EngageCache.communicator, activity, newComment, 1);
            TransactionQManager.getInstance().addRoRToQueue2(request);
            // The voted row is redrawn and the selection cleared.
            notifyItemChanged(selectedPosition);
            selectedPosition = -1;
        }
    }
}
