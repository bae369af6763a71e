/*
 * Shows a scrollable feed list inside a ProjectWallScreen host and turns taps, context-menu picks,
 * push payloads and network results into feed actions. Each network result goes through
 * handleRequestResult, which sends a Message to the host's handler. handleMessage decodes messages
 * with what 1 (request results, arg1 the request type) and what 2 (list commands, mostly negative
 * arg1 codes), consumes the ones it knows and passes the rest to the host's own handleMessage.
 * Subclasses supply loading through refreshFeeds, fetchFeeds and loadFeeds, and buildFeedsList
 * pushes feedList into one FeedAdapter. Shared state carries an action from its tap to its result:
 * selectedFeed is the feed being acted on, and pendingPosition is the row to redraw, with -1
 * meaning the whole list.
 */
package com.ms.engage.ui.feed.team;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.Browser;
import android.provider.CalendarContract;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatDialog;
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ms.engage.ArrayRes;
import com.ms.engage.Engage;
import com.ms.engage.R;
import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.callback.CountCallback;
import com.ms.engage.callback.InitCallback;
import com.ms.engage.callback.MapResultCallback;
import com.ms.engage.communication.PushService;
import com.ms.engage.model.EngageCache;
import com.ms.engage.model.FeedCache;
import com.ms.engage.model.FeedItem;
import com.ms.engage.model.FilterCache;
import com.ms.engage.model.GroupChat;
import com.ms.engage.model.MailThread;
import com.ms.engage.model.TaskCache;
import com.ms.engage.model.TeamsCache;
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
import com.ms.engage.ui.ProjectDetailsView;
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
import com.ms.engage.widget.piechart.ChartSlice;
import com.ms.engage.widget.piechart.ChartSlice;
import com.ms.engage.widget.piechart.ChartHighlight;
import com.ms.engage.widget.piechart.PieChartListener;
import com.ms.engage.widget.reactions.ReactionView;
import com.ms.engage.widget.recycler.LoadMoreListener;
import com.ms.engage.widget.recycler.SwipeMenuRecyclerView;

import app.chat.Record;
import app.network.Request2;
import app.network.Response2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

/**
 * Abstract base fragment for the feed lists.
 */

@TargetApi(11)
@SuppressLint("ResourceAsColor")
public abstract class FeedListFragment extends Fragment implements View.OnClickListener, DialogInterface.OnCancelListener,
        MapResultCallback, CountCallback, InitCallback, SwipeRefreshLayout.OnRefreshListener, LoadMoreListener,
        PieChartListener, ReactionView.OnReactionListener {

    private static final String TAG = FeedListFragment.class.getSimpleName();

    public ArrayList extraFeeds;
    protected LinearLayout rootLayout;
    /**
     * Weak self-reference given to the adapter, the dialogs and PushService as their listener.
     * onCreateView creates it, and onStart creates it again if it was cleared. Once
     * releaseResources clears it, buildFeedsList does nothing and handler code -129 is ignored.
     */
    public WeakReference<FeedListFragment> fragmentRef;
    protected SwipeMenuRecyclerView feedRecyclerView;
    protected SwipeRefreshLayout swipeRefreshLayout;
    /**
     * The adapter's item list. The first FeedAdapter is built on this instance, and setFeedList
     * clears and refills it in place rather than assigning a new list.
     */
    protected ArrayList<FeedItem> feedList = new ArrayList<>();
    /**
     * Host activity. It is set in onCreateView, again in onResume and lazily by getWallScreen, and
     * nothing in this class sets it back to null. Most methods use it without a null check.
     */
    protected ProjectWallScreen projectWall;
    /**
     * Id of the feed a detail screen or context action targets. openFeedComments sets it from
     * messageId, other paths set it from id, and setUserVisibleHint resets it to "" when the page
     * is hidden.
     */
    protected String currentFeedId;
    /**
     * Body of the most recent failed response, used as toast text. It is cleared when the error
     * code is "1003" and a body exists, and cleared text means those errors show no toast.
     */
    private String errorText;
    private FeedAdapter feedsAdapter;
    /**
     * Adapter position of the row an action started from. refreshFeedAdapter and buildFeedsList
     * redraw only this row when it is not -1, and most actions set it back to -1 once they have
     * redrawn.
     */
    private int pendingPosition = -1;
    /**
     * Feed targeted by the open menu, dialog or popup. onMoreClick, onWatchClick, the mark-as-read
     * and copy-link buttons, openFeed and onLikeClick set it, and hiding the page clears it.
     */
    private FeedItem selectedFeed;
    /**
     * One-letter watch bucket picked by the user: "I", "U", "F" or "R" to watch, or "N" to
     * unwatch. applyWatchChange compares it with selectedFeed.bucket.
     */
    private String watchCategory;
    /**
     * Set when a detail screen is launched or any activity result arrives. onActivityResult sets
     * it back to false only for request 13 with result 7.
     */
    protected boolean navigatedAway = false;
    /**
     * Set by onMoreClick to the index it is given, which onClick passes as the tapped view id.
     * onCreateContextMenu builds no menu while this is -1.
     */
    private long selectedPosition;
    /**
     * Label of the feed chosen through setupCurrentFeed. The context menu is built only when this
     * is non-null.
     */
    private String feedTitle;
    private Dialog moreOptionsDialog;
    /**
     * Links found in the tapped row's tag and set by onMoreClick. The link chooser and context
     * item 2 read them.
     */
    private List<String> feedLinks = null;
    /**
     * Set when handler code -131 reports that no more pages exist, and cleared by pull-to-refresh.
     * While it is true, buildFeedsList keeps the adapter's load-more row off.
     */
    private boolean feedsExhausted;
    private Dialog confirmDialog;
    /**
     * Reaction popup of the last like tap. Every reaction handler dismisses it, and so does
     * onStop.
     */
    private ArrowPopupWindow actionPopup;
    private Dialog rsvpDialog;
    private Dialog categoryDialog;
    private Dialog voteDialog;
    /**
     * Last pie-chart slice tapped. Its feed id, option id and percentage go into the poll comments
     * screen.
     */
    ChartSlice selectedPollOption = null;

    /**
     * Null check needed because the swipe layout exists only after onCreateView.
     */
    private void stopRefreshing() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Reads the comment box of the RSVP dialog, so rsvpDialog must already have been created.
     * sendRsvp calls this after the dialog is dismissed, and the dialog's views are still there to
     * read.
     */
    private String getCommentText() {
        return ((EditText) rsvpDialog.findViewById(ViewIds.ed_comment)).getText().toString();
    }

    /**
     * Callback from the recycler when the user reaches the end. Paging is left to the subclass's
     * fetchFeeds.
     */
    @Override
    public void onLoadMore() {
        fetchFeeds();
    }

    /**
     * This is fired when user pulled down to refresh , penultimate posts etc.
     *
     * @param force boolean value for force refresh.
     */
    protected void onReloadRequested(boolean force) {
        //Default does nothing..Other must override it if required.
    }

    /**
     * Asks the host handler to redraw the list (what 2, arg1 -132), but only once an adapter
     * exists. Any exception, for instance from a host with no handler yet, is printed and
     * swallowed so startup goes on.
     */
    @Override
    public void onInit() {

        try {

            if (feedsAdapter != null) {

                // Sending the redraw as a message makes it run when the host's handler processes
                // it instead of inside this callback.
                Message message = projectWall.handler.obtainMessage(2, -132, -132);
                projectWall.handler.sendMessage(message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView() - begin" + this);
        Log.d(TAG, "onCreateView() - " + Runtime.getRuntime().freeMemory());

        fragmentRef = new WeakReference<>(this);

        // Inflated without a parent. The returned LinearLayout becomes the fragment's view and
        // holds the swipe layout and the recycler.
        rootLayout = (LinearLayout) inflater.inflate(R.layout.feeds_list_layout, null, false);
        // The host must be a ProjectWallScreen, otherwise this cast throws.
        projectWall = (ProjectWallScreen) getActivity();
        // A fresh list on every view creation, so an adapter built later by buildFeedsList is
        // bound to this instance.
        feedList = new ArrayList<>();

        swipeRefreshLayout = (SwipeRefreshLayout) rootLayout.findViewById(ViewIds.direct_msg_swipe_to_refresh);
        // A pull-down gesture calls onRefresh on this fragment.
        swipeRefreshLayout.setOnRefreshListener(this);
        EngageUiUtils.styleSwipeRefresh(swipeRefreshLayout, getWallScreen());


        // The recycler has no adapter until the first buildFeedsList call creates one.
        feedRecyclerView = (SwipeMenuRecyclerView) rootLayout.findViewById(ViewIds.direct_msg_recycler);

        // Published so other code can reach the visible feed list. onStop clears it.
        EngageCache.currentFeedFragment = fragmentRef.get();
        Log.d(TAG, "onCreate() - end");
        return rootLayout;
    }

    /**
     * Turns a finished request into host-handler messages. It first removes the progress dialog
     * tagged "3", then branches on fromCache, isError and requestType. Cached responses skip both
     * switches and only trigger the menu refresh at the end. It can set response.fromCache to true
     * before returning the same response object.
     */
    public Response2 handleRequestResult(Request2 request) {
        Log.d(TAG, "cacheModified() - BEGIN ");

        ProgressDialogHelper.removeFragmentByTag(projectWall, "3");
        Response2 response = request.response;
        HashMap extras = response.responseMap;
        int type = request.requestType;

        // Called for its side effect: it resolves projectWall from the activity if the field is
        // still null.
        getWallScreen();
        // Request type 10 returns before any handling, including the closing menu refresh.
        if (type == 10) {
            return response;
        }

        Log.d(TAG, "cacheModified() - BEGIN " + response.fromCache);

        // Only live network responses reach the two switches below. Cached ones fall straight to
        // the menu refresh.
        if (!response.fromCache) {
            if (response.isError) {
                errorText = response.body;
                String errorCode = response.errorMessage;
                // Error code "1003" with a body clears errorText. Messages built below then carry
                // a null obj, and handleMessage shows a toast only for a non-empty String obj.
                if (errorCode != null && errorCode.trim().length() > 0) {
                    if (errorCode.equalsIgnoreCase("1003") && response.body != null) {
                        errorText = null;
                    }
                }
                // When responseMap holds "CO", the per-type switch is skipped entirely. The screen
                // is finished and the method returns early only for HANDLE_INVALID_SESSION with
                // feedData present. Every other "CO" error goes on to the -134 message below.
                if (extras.containsKey("CO")) {
                    //if getting string to handle invalid session then return immediately
                    if ((extras.get("CO").toString().equals("HANDLE_INVALID_SESSION"))
                            && (getWallScreen() != null && getWallScreen().feedData != null)) {
                        getWallScreen().isExternalLaunch = true;
                        getWallScreen().finish();
                        return response;
                    }

                } else {
                    // Each case picks at most one message, and it is sent once after the switch.
                    Message message = null;
                    switch (type) {
                        case 7:
                            response.fromCache = true;
                            // On failure this unmutes the message id of the selected feed.
                            if (selectedFeed != null) {
                                FeedCache.getInstance().setLockedById(String.valueOf(selectedFeed.messageId), false);
                            }
                            break;
                        case 44:
                            break;
                        case 6:
                        case 88:
                        case 342:
                            // arg2 4 marks the failure path for handleMessage, with errorText as
                            // the toast text. For 6 and 342 handleMessage then rebuilds the list
                            // with the network-error flag.
                            message = projectWall.handler.obtainMessage(1, type, 4, errorText);
                            break;
                        case 63:
                            message = projectWall.handler.obtainMessage(1, type, 4);
                            break;
                        case 343:
                            // For 343 the obj is the response's "error" entry. handleMessage casts
                            // it to a HashMap and reads "message" and "status" from it.
                            message = projectWall.handler.obtainMessage(1, type, 4, extras.get("error"));
                            break;
                        case 107:
                        case 124:
                            // what -1 is not a value handleMessage decodes, so this message goes
                            // on to the host's own handling with the error text.
                            message = projectWall.handler.obtainMessage(-1, 0, 0, errorText);
                            break;
                        case 84:
                        case 498:
                        case 400:
                        case 401:
                        case 402:
                        case 590:
                        case 591:

                            Log.d(TAG, "cacheModified () Error case Request type === " + type);

                            // On failure of these types the list is still reloaded from local
                            // storage, with the expiry check on, before the load is flagged as
                            // failed. Stored feeds stay visible.
                            loadFeeds(true);
                            // These two flags let code outside this class know the last feed load
                            // ended in failure.
                            EngageCache.isLoadingFeeds = false;
                            EngageCache.feedsRequestFailed = true;
                            message = projectWall.handler.obtainMessage(1, type, 4, errorText);
                            break;
                        case 130:
                            // sendRsvp builds its parameters as {userId, status, comment, feedId}
                            // and queues them as request type 130, so params[3] is the feed id.
                            String[] params = request.parameters;
                            FeedItem item = FeedCache.getInstance().lookupFeedById(params[3]);
                            // When the current user owns the feed, the failed RSVP leaves the list
                            // as it is. Otherwise the list is rebuilt to show the failure.
                            if (Engage.userId.equalsIgnoreCase(item.ownerUserId)) {
                                break;
                            }
                            buildFeedsList(true);
                            break;
                        // Type 129 is the comment request queued by sendComment. Its failure
                        // rebuilds the list with the network-error flag.
                        case 129:
                            buildFeedsList(true);
                            break;
                        case 367:
                            ProgressDialogHelper.removeFragmentByTag(projectWall, "3");

                            // Falls back to the localized "feed details unavailable" text when the
                            // server sent no body.
                            if (errorText == null || errorText.length() <= 0) {
                                errorText = getString(StringResourceIds.feed_details_unavailable);
                            }

                            // This generic error goes to the host at once. The FEED_FLAGGED check
                            // below can then add a second message with arg2 3, which
                            // handleMessage's 367 case treats like success: it shows no toast for
                            // a null obj and rebuilds the list.
                            Message errorMessage = projectWall.handler.obtainMessage(-1, 1, 1, errorText);
                            projectWall.handler.sendMessage(errorMessage);

                            if (response.responseMap.get("status") != null) {
                                if (response.responseMap.get("status").equals("FEED_FLAGGED")) {
                                    message = projectWall.handler.obtainMessage(1, type, 3);
                                }
                            }
                            break;
                        default:
                            break;
                    }
                    if (message != null) {
                        projectWall.handler.sendMessage(message);
                    }
                }

                // Every live error that did not return early ends with -134 and arg2 3, which
                // makes handleMessage remove the login progress dialogs.
                Message message = projectWall.handler.obtainMessage(2, -134, 3);
                projectWall.handler.sendMessage(message);

            } else {
                Message message;
                switch (type) {
                    case 400:
                    case 401:
                    case 402:
                    case 498:
                    case 590:
                    case 591:
                        // Reloads from the local store without the expiry check, then posts
                        // responseMap. handleMessage passes it to onFeedsLoaded, which
                        // reads data → FEED_LIST to decide whether more pages exist.
                        loadFeeds(false);
                        response.fromCache = true;
                        ProgressDialogHelper.removeFragmentByTag(projectWall, "IMPLICIT_LOGGING");
                        message = projectWall.handler.obtainMessage(1, type, 3, extras);
                        projectWall.handler.sendMessage(message);
                        break;
                    case 107:

                        if (getWallScreen() != null && selectedFeed != null) {
                            Intent detail = new Intent(getWallScreen(), AdvancedTaskDetails.class);
                            detail.putExtra("feed_id", selectedFeed.id);
                            String feedItem = selectedFeed.shareTarget;
                            detail.putExtra("task_id", "" + lastPathSegment(feedItem));
                            startActivity(detail);
                        }
                        break;
                    case 7:
                        response.fromCache = true;
                        message = projectWall.handler.obtainMessage(1, type, 3);
                        projectWall.handler.sendMessage(message);
                        break;
                    case 88:
                    case 99:
                        response.fromCache = true;
                        // 88 and 99 pass the raw responseMap. handleMessage reads its "success"
                        // and "message" keys.
                        message = projectWall.handler.obtainMessage(1, type, 3, request.response.responseMap);
                        projectWall.handler.sendMessage(message);
                        break;
                    case 6:
                    case 342:
                        // errorText here still holds whatever the last failure set, and may be
                        // null. handleMessage shows a toast only for non-empty text.
                        message = projectWall.handler.obtainMessage(1, type, 3, errorText);
                        projectWall.handler.sendMessage(message);
                        break;
                    case 343:
                        message = projectWall.handler.obtainMessage(1, type, 3);
                        projectWall.handler.sendMessage(message);
                        break;
                    case 367:

                        ProgressDialogHelper.removeFragmentByTag(projectWall, "3");
                        // Result code 101 is set on the host activity so the screen that started
                        // it can see it on return.
                        projectWall.setResult(101);
                        // The success text is read from responseMap data → success → message and stays
                        // "" when "success" is absent. handleMessage toasts only non-empty text.
                        HashMap data1 = (HashMap) extras.get("data");
                        String message1 = "";
                        if (data1 != null && data1.containsKey("success")) {
                            HashMap data2 = (HashMap) data1.get("success");
                            message1 = "" + data2.get("message");
                        }
                        message = projectWall.handler.obtainMessage(1, type, 3, message1);
                        projectWall.handler.sendMessage(message);
                        break;
                    case 63:
                    case 84:
                        // 63 and 84 go as what 2, so handleMessage's command switch removes
                        // selectedFeed from, or adds it to, the host's saved feeds.
                        message = projectWall.handler.obtainMessage(2, type, 3);
                        projectWall.handler.sendMessage(message);
                        break;
                    default:
                        break;
                }
            }
        }


        // Every path that did not return early, cached results included, ends by asking the host
        // to refresh its options menu (-135 with arg2 2).
        BaseActivity activity = projectWall;
        if (activity != null) {
            if (activity.handler != null) {

                Message message = activity.handler.obtainMessage(2, -135, 2);
                projectWall.handler.sendMessage(message);
            }
        }
        Log.d(TAG, "cacheModified() - end");
        return response;
    }

    /**
     * Subclass hook that reloads the subclass's data. Callers follow it with buildFeedsList to
     * push the data into the adapter.
     */
    protected abstract void refreshFeeds();

    /**
     * Subclass hook that requests the next page. onLoadMore and loadOldFeeds call it.
     */
    protected abstract void fetchFeeds();

    /**
     * Only request code 13 is handled here. Result 100 finishes the host with RESULT_OK (-1). With
     * a pending row, result 7 leaves the row alone and clears navigatedAway, and any other result
     * redraws just that row. Without a pending row the whole list is rebuilt. Results come here
     * only for launches started through this fragment, such as the poll screen.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        Log.d(TAG, "onActivityResult -resultCode" + resultCode + "requestCode" + requestCode);
        // Any returning result counts as having left the list, before the request code is checked.
        navigatedAway = true;
        if (requestCode != 13) {
            super.onActivityResult(requestCode, resultCode, data);
        } else if (resultCode == 100) {
            projectWall.setResult(-1);
            projectWall.finish();
        } else if (pendingPosition != -1 && feedsAdapter != null) {
            if (resultCode == 7) {
                navigatedAway = false;
            } else {
                refreshFeedAdapter(pendingPosition);
            }
            pendingPosition = -1;
        } else {
            buildFeedsList(false);
        }
    }

    /**
     * Every startActivity call in this class passes through here. A VIEW intent whose
     * Browser.EXTRA_APPLICATION_ID equals this app's package name is offered to DeepLinkHandler
     * first. If the handler takes it, no activity starts and the host is marked as externally
     * launched. Every other intent starts normally.
     */
    @Override
    public void startActivity(Intent intent) {
        // check if search intent
        boolean done = false;
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {

            String referrer = intent.getStringExtra(Browser.EXTRA_APPLICATION_ID);

            if (projectWall.getApplicationContext().getPackageName().equals(referrer)) {
                DeepLinkHandler deepLinkHandler = new DeepLinkHandler(projectWall, intent);
                done = deepLinkHandler.handleLink();

                if (done) {
                    projectWall.markExternalLaunch();
                }
            }
        }

        if (!done) {
            super.startActivity(intent);
        }
    }

    /**
     * Dispatches on what, then arg1. In handleRequestResult arg2 is 4 on the error path and 3 on
     * the success path, except 367's FEED_FLAGGED message, which uses 3. A case that returns
     * consumes the message, and a case that breaks lets it reach the host's handleMessage at the
     * end.
     */
    public void handleMessage(Message msg) {

        if (msg.what == 1) {

            switch (msg.arg1) {

                case 8:
                case 9:
                case 84:
                case 129:
                case 323:
                case 400:
                case 401:
                case 402:
                case 498:
                case 590:
                case 591:
                    // Failure path for the listed load types. It hides the header progress, stops
                    // the spinner, sets a failure flag on EngageCache for 400, 401, 402, 498, 590
                    // and 591, and shows a string obj as a toast. Of these types only 84 goes on
                    // to rebuild the list.
                    if (msg.arg2 == 4) {
                        if (getWallScreen() != null) {

                            HeaderBarManager actionBarHelper = projectWall.actionBarHelper;
                            if (actionBarHelper != null) {
                                actionBarHelper.hideProgress();
                            }
                        }
                        if (swipeRefreshLayout != null) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                        if (msg.arg1 == 400) {
                            EngageCache.loadFailed400 = true;
                        } else if (msg.arg1 == 401) {
                            EngageCache.loadFailed401 = true;
                        } else if (msg.arg1 == 498) {
                            EngageCache.loadFailed498 = true;
                        } else if (msg.arg1 == 402) {
                            EngageCache.loadFailed402 = true;
                        } else if (msg.arg1 == 590) {
                            EngageCache.loadFailed590 = true;
                        } else if (msg.arg1 == 591) {
                            EngageCache.loadFailed591 = true;
                        }
                        Object obj = msg.obj;
                        if (obj != null && obj instanceof String) {
                            String str = (String) obj;
                            if (str != null && str.trim().length() > 0) {
                                if (getWallScreen() != null) {
                                    ToastUtil.showToast(projectWall, str, 0);
                                }
                            }
                        }

                        if (msg.arg1 != 84) {
                            return;
                        }

                    } else if (msg.arg2 == 3) {
                        if (getWallScreen() != null) {
                            HeaderBarManager actionBarHelper = projectWall.actionBarHelper;
                            if (actionBarHelper != null) {
                                actionBarHelper.hideProgress();
                            }
                        }
                        if (swipeRefreshLayout != null) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                        if (msg.arg1 == 46) {
                            if (getWallScreen() != null) {

                                ProgressDialogHelper.removeFragmentByTag(projectWall, "LOGGING");
                                ProgressDialogHelper.removeFragmentByTag(projectWall, "IMPLICIT_LOGGING");
                            }
                            buildFeedsList(false);
                            handleEmptyFeeds(feedList);
                            stopRefreshing();
                            return;

                        }
                        // Success of a feed-load type. The subclass refreshes, the list is
                        // rebuilt, and onFeedsLoaded checks data → FEED_LIST so an empty page
                        // posts -131. With no obj, the current feedList is checked instead.
                        if (msg.arg1 == 400 || msg.arg1 == 401 || msg.arg1 == 402
                                || msg.arg1 == 498 || msg.arg1 == 590 || msg.arg1 == 591) {

                            refreshFeeds();
                            buildFeedsList(false);
                            if (msg.obj != null) {
                                onFeedsLoaded((HashMap<String, Object>) msg.obj);
                            } else {
                                handleEmptyFeeds(feedList);
                            }

                            EngageUiUtils.onFeedsRefreshed();
                            return;

                        }
                        // Among the other successful types only 8 and 323 reach the rebuild below.
                        // For example, 9 with arg2 3 returns here without touching the list.
                        if (msg.arg1 != 8 && msg.arg1 != 323) {
                            return;
                        }
                    } else {
                        return;
                    }

                    buildFeedsList(false);
                    return;
                case 6:
                case 342:
                    // For 6 and 342, failure rebuilds the list with the network-error flag and
                    // success only shows the non-empty text as a toast.
                    if (msg.arg2 == 4) {
                        buildFeedsList(true);
                    } else if (msg.arg2 == 3) {

                        String message = (String) msg.obj;
                        if (message != null && message.trim().length() > 0 && getWallScreen() != null) {

                            ToastUtil.showToast(projectWall, message, 0);

                        }
                    }
                    return;
                case 44:
                    // Unless the message marks failure, pendingPosition is cleared, so
                    // buildFeedsList rebuilds all rows instead of one.
                    if (msg.arg2 != 4) {
                        pendingPosition = -1;

                    }

                    buildFeedsList(false);
                    return;
                case 7:
                case 367:
                    // Only the success form acts. It shows a non-null obj as a toast when its text
                    // is not empty, then rebuilds.
                    if (msg.arg2 != 3) {
                        return;
                    }
                    if (msg.obj != null && !("" + msg.obj).isEmpty()) {
                        ToastUtil.showToast(projectWall, "" + msg.obj, 0);
                    }
                    buildFeedsList(false);
                    return;
                case 88:

                    // Runs for every arg2. It clears the lock flag that deleteFeed and hideFeed
                    // set on the selected feed's message id.
                    FeedCache.getInstance().setLockedById(String.valueOf(selectedFeed.messageId), false);

                    if (msg.arg2 == 3) {
                        if (msg.obj != null) {
                            ProgressDialogHelper.removeFragmentByTag(projectWall, "3");
                            HashMap<String, Object> data = (HashMap<String, Object>) msg.obj;
                            // With success true, an undo dialog appears under tag "3". Its button
                            // marks the feed read if still unread, removes the feed from FeedCache
                            // and from the host's feedData, and then rebuilds the list.
                            if (data.containsKey("success") && data.containsKey("message")) {
                                boolean success = (Boolean) data.get("success");
                                if (success) {
                                    DialogInterface.OnClickListener onClickListener = (dialog, which) -> {
                                        try {
                                            if (selectedFeed.isEditableFlag) {
                                                markAsRead(pendingPosition);
                                            }
                                            FeedCache.getInstance().removeEverywhere(selectedFeed.messageId);
                                            EngageCache.removeFeed(projectWall.feedData, selectedFeed.messageId);
                                            buildFeedsList(false);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        dialog.dismiss();
                                    };
                                    EngageUiUtils.showUndoDialog(projectWall, onClickListener, (String) data.get("message"), selectedFeed.messageId, "3");
                                }
                            }
                        }
                    }
                    return;
                case 99:
                    // On success with a map, only the progress dialog tagged "3" is removed. The
                    // list is left untouched.
                    if (msg.arg2 == 3) {
                        if (msg.obj != null) {
                            ProgressDialogHelper.removeFragmentByTag(projectWall, "3");
                            HashMap<String, Object> data = (HashMap<String, Object>) msg.obj;
                            if (data.containsKey("success") && data.containsKey("message")) {
                                boolean success = (Boolean) data.get("success");
                            }
                        }
                    }
                    return;
                case 200:
                case 203:
                case 202:
                case 201:
                case 209:
                case 221:
                case 68:
                case 473:
                case 514:
                case 60:
                case 216:
                case 42:
                case 331:
                case 332:
                    // On success the header progress is hidden and the subclass refreshes, but the
                    // list is rebuilt only while the host exists and the network is connected. On
                    // failure, obj must be a HashMap, and its "errString" is shown as a toast
                    // before the rebuild.
                    if (msg.arg2 == 3) {
                        if (getWallScreen() != null) {
                            HeaderBarManager actionBarHelper = projectWall.actionBarHelper;
                            if (actionBarHelper != null) {
                                actionBarHelper.hideProgress();
                            }
                        }
                        refreshFeeds();
                        if (getWallScreen() == null || !EngageUtils.isNetworkConnected(projectWall)) {
                            return;
                        }
                    } else if (msg.arg2 == 4) {

                        HashMap message = (HashMap) msg.obj;
                        String errString = (String) message.get("errString");
                        if (errString != null && errString.trim().length() > 0) {
                            if (getWallScreen() != null) {
                                ToastUtil.showToast(projectWall, errString, 0);
                            }
                        }
                    } else {
                        return;
                    }
                    buildFeedsList(false);
                    return;
                case 343: {
                    // On failure, obj is the response's "error" map. Its message is shown as a
                    // toast unless status is POST_ALREADY_ACKNOWLEDGED, and every form then hides
                    // the progress and rebuilds.
                    if (msg.arg2 == 4) {
                        HashMap map = (HashMap) msg.obj;
                        if (map != null) {

                            String message = (String) map.get("message");
                            String status = (String) map.get("status");

                            if ((status == null || !status.equalsIgnoreCase("POST_ALREADY_ACKNOWLEDGED"))
                                    && message != null && !message.isEmpty()) {
                                ToastUtil.showToast(fragmentRef.get().projectWall, message, 0);
                            }

                        }
                    }
                    HeaderBarManager actionBarHelper = projectWall.actionBarHelper;
                    if (actionBarHelper != null) {
                        if (actionBarHelper != null) {
                            actionBarHelper.hideProgress();
                        }
                    }

                    buildFeedsList(false);
                    return;
                }
                default:
                    break;
            }

        } else if (msg.what == 2) {

            switch (msg.arg1) {
                // Stops every progress indicator and rebuilds with the network-error flag. It does
                // nothing when the host or its header helper is missing.
                case -168: {
                    if (getWallScreen() == null) {
                        return;
                    }
                    HeaderBarManager actionBarHelper = projectWall.actionBarHelper;
                    if (actionBarHelper == null) {
                        return;
                    }
                    actionBarHelper.hideProgress();
                    if (swipeRefreshLayout != null) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    buildFeedsList(true);
                    break;
                }
                // msg.obj must be an Integer. onDestroy posts this with obj 0. Any exception here is
                // ignored.
                case -128:
                    try {
                        feedRecyclerView.smoothScrollToPosition((Integer) msg.obj);
                    } catch (Exception e) {
                        // scroll request ignored
                    }
                    return;
                // Posted by handlePushData with arg2 set to the push type and obj set to the feed
                // id. Only push type 3 with an id copies that cached feed's comments into
                // EngageCache before the rebuild.
                case -129:
                    if (fragmentRef == null || fragmentRef.get() == null) {
                        return;
                    }
                    if (msg.arg2 == 3 && msg.obj != null) {
                        String feedId = (String) msg.obj;
                        FeedItem feed = FeedCache.getInstance().lookupFeedById(feedId);
                        if (feed != null) {
                            EngageCache.updateComments(feed.comments);
                        }
                    }
                    buildFeedsList(false);
                    return;
                // Picks between list and spinner. With feeds present the list is shown whether or
                // not the reload prompt is visible. With no feeds the large spinner shows, except
                // when the prompt is hidden and the empty-data layout is visible, which hides the
                // spinner and leaves the empty layout alone.
                case -130:
                    if (swipeRefreshLayout != null && feedRecyclerView != null) {
                        if (rootLayout != null && rootLayout.findViewById(ViewIds.click_to_reload) != null
                                && rootLayout.findViewById(ViewIds.click_to_reload).getVisibility() == View.VISIBLE) {
                            if (!feedList.isEmpty()) {
                                feedRecyclerView.setVisibility(View.VISIBLE);
                                swipeRefreshLayout.setVisibility(View.VISIBLE);
                                return;
                            }
                        } else {
                            if (feedList != null && !feedList.isEmpty()) {
                                feedRecyclerView.setVisibility(View.VISIBLE);
                                swipeRefreshLayout.setVisibility(View.VISIBLE);
                                return;
                            }
                            feedRecyclerView.setVisibility(View.GONE);
                            if (rootLayout != null && rootLayout.findViewById(ViewIds.empty_data_layout) != null
                                    && rootLayout.findViewById(ViewIds.empty_data_layout).getVisibility() == View.VISIBLE) {
                                rootLayout.findViewById(ViewIds.progress_large).setVisibility(View.GONE);
                                return;
                            }
                        }
                        rootLayout.findViewById(ViewIds.progress_large).setVisibility(View.VISIBLE);
                    }
                    return;
                case -131:
                    // Posted by handleEmptyFeeds. Nothing happens while the empty-data layout is
                    // visible, so a first page with no feeds shows no "no more feeds" toast and
                    // leaves load-more untouched. Otherwise feedsExhausted keeps later rebuilds
                    // from offering more.
                    if (rootLayout == null || rootLayout.findViewById(ViewIds.empty_data_layout) == null
                            || rootLayout.findViewById(ViewIds.empty_data_layout).getVisibility() == View.VISIBLE) {
                        return;
                    }
                    if (getWallScreen() != null && isVisible()) {
                        ToastUtil.showToast(projectWall, getString(StringResourceIds.no_more_feeds), 0);
                    }
                    feedsExhausted = true;
                    if (feedsAdapter == null) {
                        return;
                    }
                    feedsAdapter.setHasMore(false);
                    feedsAdapter.notifyDataSetChanged();
                    return;
                case -132:
                    // Redraws when an adapter exists. Without one the break passes the message on
                    // to the host.
                    if (feedsAdapter != null) {
                        feedsAdapter.notifyDataSetChanged();
                        return;
                    }
                    break;
                case -133:
                    // Rebuilds the header from the shared header title and the selected filter.
                    if (getWallScreen() != null) {
                        HeaderBarManager actionBarHelper = projectWall.actionBarHelper;
                        if (actionBarHelper != null) {
                            actionBarHelper.updateHeader(projectWall, EngageCache.headerTitle, FilterCache.selectedFilter);
                        }
                    }
                    return;
                case -134:
                    if (msg.arg2 == 3) {
                        try {
                            if (getWallScreen() != null) {
                                ProgressDialogHelper.removeFragmentByTag(projectWall, "IMPLICIT_LOGGING");
                                ProgressDialogHelper.removeFragmentByTag(projectWall, "LOGGING");
                                ProgressDialogHelper.removeFragmentByTag(projectWall, "IMPLICIT_LOGGING");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    return;
                case -135:
                    // The menu refresh that handleRequestResult sends after every handled result.
                    if (msg.arg2 == 2 && getWallScreen() != null) {
                        ActivityMenuUtils.refreshMenu(projectWall);
                    }
                    return;
                case -203:
                case 403:
                    if (feedsAdapter == null) {
                        return;
                    }
                    feedsAdapter.notifyDataSetChanged();
                    return;
                case 63:
                    // The saved list is changed even when this fragment is not the saved-feeds
                    // page. The list is rebuilt only when it is and an adapter exists.
                    if (getWallScreen() == null || selectedFeed == null) {
                        return;
                    }
                    getWallScreen().feedData.savedFeeds.remove(selectedFeed);
                    if (feedsAdapter == null || !(fragmentRef.get() instanceof SavedFeedsFragment)) {
                        return;
                    }
                    buildFeedsList(false);
                    return;
                case 84:
                    if (getWallScreen() == null || selectedFeed == null) {
                        return;
                    }
                    // Newly saved feeds go to the front of the saved list.
                    getWallScreen().feedData.savedFeeds.add(0, selectedFeed);
                    if (feedsAdapter == null || !(fragmentRef.get() instanceof SavedFeedsFragment)) {
                        return;
                    }
                    buildFeedsList(false);
                    return;
                default:
                    break;
            }
        }

        // Messages no case consumed, including unknown what values, go to the host. They are
        // dropped when there is no host.
        if (getWallScreen() == null) {
            return;
        }
        this.projectWall.handleMessage(msg);
    }

    /**
     * Reopens the compose screen prefilled with a feed that failed to send, so the user can send
     * it again. "FAV" and "WAL" kinds each get their own share mode. Any kind other than "GRP" is
     * cast to GroupChat and reopened as a direct message, so such items must be GroupChat
     * instances. "GRP" items go by kindCode: an empty code reopens a team share, "Q" a question,
     * "I" an idea, and any other code returns without launching.
     */
    protected void retryFeedRequest(FeedItem feedmessage) {
        Log.i(TAG, "reTryFeedRequest() - feed message = " + feedmessage.text + "    tempFeedId = " + feedmessage.id);
        Intent intent;
        if (feedmessage.kind.equalsIgnoreCase("FAV")) {
            intent = new Intent(projectWall, ShareScreen.class);
            intent.putExtra("FILTER_STRING", getString(StringResourceIds.share_an_update));
            intent.putExtra("feedId", feedmessage.id);

        } else if (feedmessage.kind.equalsIgnoreCase("WAL")) {
            intent = new Intent(projectWall, ShareScreen.class);
            intent.putExtra("shareValue", 203);
            intent.putExtra("feedId", feedmessage.id);
            intent.putExtra("felixId", feedmessage.folderId);
        } else if (!feedmessage.kind.equalsIgnoreCase("GRP")) {
            GroupChat groupchat = (GroupChat) feedmessage;
            intent = new Intent(projectWall, ShareScreen.class);
            intent.putExtra("FILTER_STRING", getString(StringResourceIds.send_direct_messages));
            intent.putExtra("feedId", groupchat.id);
            intent.putExtra("isDirectMessage", true);
            intent.putStringArrayListExtra("userIDList", groupchat.memberIds);
        } else {
            String type = feedmessage.kindCode;
            if (type != null && type.equalsIgnoreCase("")) {
                // The team share launches inside this branch and returns, and only when the team
                // is still in TeamsCache.
                Record project = TeamsCache.getTeam(feedmessage.projectId);

                if (project != null) {
                    Intent teamIntent = new Intent(projectWall, ShareScreen.class);
                    teamIntent.putExtra("FILTER_STRING", getString(StringResourceIds.share_an_update));
                    teamIntent.putExtra("feedId", feedmessage.id);
                    teamIntent.putExtra("projectId", project.id);
                    projectWall.markExternalLaunch();
                    startActivity(teamIntent);
                }
                return;
            } else if (type != null && type.equalsIgnoreCase("Q")) {
                intent = new Intent(projectWall, ShareScreen.class);
                intent.putExtra("FILTER_STRING", getString(StringResourceIds.str_ask_a_question));
                intent.putExtra("feedId", feedmessage.id);
                if (feedmessage.projectId != null && !feedmessage.projectId.equalsIgnoreCase("")) {
                    Log.i(TAG, "reTryFeedRequest() - Inside group or projects");
                    Record project = TeamsCache.getTeam(feedmessage.projectId);
                    // This value is only logged. No extra depends on it.
                    int tag = StringResourceIds.share_with_team;

                    if (project != null) {
                        Log.i(TAG, "reTryFeedRequest() - CATEGORY = QUESTIONS(projects/groups) === tag Value" + tag + "    projectId = " + project.id);
                        intent.putExtra("projectId", project.id);
                    }

                } else {
                    int tag = StringResourceIds.to_all_my_followers;
                    Log.i(TAG, "reTryFeedRequest() - CATEGORY = QUESTIONS(with followers) = tag Value" + tag);
                }

            } else if (type != null && type.equalsIgnoreCase("I")) {
                intent = new Intent(projectWall, ShareScreen.class);
                intent.putExtra("FILTER_STRING", getString(StringResourceIds.post_an_idea));
                intent.putExtra("feedId", feedmessage.id);
            } else {
                return;
            }
        }
        projectWall.markExternalLaunch();
        startActivity(intent);
    }

    /**
     * Remembers the tapped slice and opens its comments screen. Because this call goes through the
     * fragment, the result comes back to onActivityResult here under request code 13.
     */
    @Override
    public void onPollOptionSelected(ChartSlice slice, ChartHighlight legendItem) {

        selectedPollOption = slice;

        Intent intent = new Intent(getWallScreen(), PollCommentsList.class);
        intent.putExtra("feedId", selectedPollOption.feedId);
        intent.putExtra("optionId", "" + selectedPollOption.getOptionId());
        intent.putExtra("percentage", "" + selectedPollOption.getPercentage());

        projectWall.markExternalLaunch();

        startActivityForResult(intent, 13);

    }

    /**
     * Reaction labels from the popup are matched exactly, including the newline in "Super\nLike".
     * A throwaway View carries the reaction's data as its tag, so the same handlers used by the
     * inline buttons can read it. That data must be a map with "feed" and "type" entries. Unknown
     * labels only dismiss the popup.
     */
    @Override
    public void onReactionSelected(String reaction, ReactionView.Reaction reactionItem) {
        View view = new View(projectWall);
        switch (reaction) {
            case "Like":
                view.setTag(reactionItem.getData());
                handleLikeAction(view);
                break;
            case "Super\nLike":
                view.setTag(reactionItem.getData());
                handleSuperLikeAction(view);
                break;
            case "HaHa":
                view.setTag(reactionItem.getData());
                handleHahaAction(view);
                break;
            case "Wow":
                view.setTag(reactionItem.getData());
                handleWowAction(view);
                break;
            case "Yay":
                view.setTag(reactionItem.getData());
                handleYayAction(view);
                break;
            case "Sad":
                view.setTag(reactionItem.getData());
                handleSadAction(view);
                break;
            default:
                break;
        }
        actionPopup.dismiss();
    }

    /**
     * Records a poll vote at once and queues it for the server. A local comment is added at the
     * top, the comment count goes up, the selected option is stored, and each comma-separated
     * option id adds one to its vote count. For "2,5", counts 2 and 5 each rise by one. Every id
     * must parse as an int and already be a key in voteCounts. A null item does nothing.
     */
    protected void sendComment(String optionId, String comment, FeedItem item) {
        if (item != null) {
            // Parameter order is comment, option ids, device uuid, feed id.
            String[] params = {comment, "" + optionId, Engage.uuid, item.id};
            MailThread msg = new MailThread("", comment, Engage.userName, "Android", "" + System.currentTimeMillis(), Engage.userId);

            if (Engage.myProfile != null) {
                String imageURLForThumb = Engage.myProfile.imageURL;
                if (imageURLForThumb != null) {
                    msg.imageUrl = imageURLForThumb;
                }
            }
            // Runs even when the profile had no image, so the comment's image URL always goes
            // through the same normalization.
            msg.imageUrl = EngageUtils.normalizeImageUrl(msg.imageUrl);
            msg.extra = optionId;
            msg.createdTime = msg.timestamp4;
            item.comments.insertElementAt(msg, 0);
            item.commentCount++;
            item.selectedOption = optionId;
            Vector options = EngageUtils.splitString(optionId, ",");
            for (int i = 0; i < options.size(); i++) {
                int id = Integer.parseInt("" + options.get(i));
                item.voteCounts.put(id, item.voteCounts.get(id).intValue() + 1);
            }
            String url = AppConstants.apiBaseUrl + "feeds/" + item.id + "/comment.json";
            // Queued as request type 129, whose failure rebuilds the list in handleRequestResult.
            NetworkRequest request = new NetworkRequest(1, "POST", url, EngageUtils.getSessionCookie(), 129, params, EngageCache.communicator,
                    projectWall, msg, 1);
            TransactionQManager.getInstance().addToQueue(request);
            // Redraws the voted row, or all rows when no position was recorded, then clears the
            // position.
            refreshFeedAdapter(pendingPosition);
            pendingPosition = -1;
        }
    }

    /**
     * Clears and refills the existing list so the adapter holding it sees the new items. A null
     * argument leaves the contents as they were, while an empty list empties it.
     */
    protected void setFeedList(ArrayList<FeedItem> list) {
        if (feedList == null) feedList = new ArrayList<>();

        if (list != null) {
            feedList.clear();
            feedList.addAll(list);
        }

    }

    /**
     * Reads the page under data → FEED_LIST. A missing map, a missing key, a null argument (the
     * caught NullPointerException) or an empty list all lead handleEmptyFeeds to post -131.
     */
    protected void onFeedsLoaded(HashMap<String, Object> feeds) {
        ArrayList feedList = null;
        try {
            HashMap responseFeeds = (HashMap) feeds.get("data");
            if (responseFeeds != null) {
                feedList = (ArrayList) responseFeeds.get("FEED_LIST");
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        handleEmptyFeeds(feedList);

    }

    /**
     * Item ids match those added in onCreateContextMenu. Nothing runs unless the selected feed's
     * messageId parses to a positive number. The superclass result is always returned.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        Log.d(TAG, "onContextItemSelected() - begin");
        if (selectedFeed != null && Integer.parseInt(selectedFeed.messageId) > 0) {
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
                    openTaskDetails();
                    break;
                case 6:
                    copyLinkToClipboard();
                    break;
                case 7:
                    Log.d(TAG, "ContextItemClick :: feed " + selectedFeed);
                    // When the flag helper returns true, the dialog is skipped and the watch state
                    // toggles directly: an unwatched feed goes to "U", a watched one to "N".
                    final boolean isReset = EngageUtils.resetImportantDialogFlag(projectWall);
                    if (isReset) {
                        watchCategory = !selectedFeed.isFlaggedFlag ? "U" : "N";
                        applyWatchChange();
                    } else {
                        showWatchCategoryDialog();
                    }
                    break;
                case 10:
                    // Item 10 covers several "view" entries, so the menu title tells an idea, an
                    // idea campaign and any other post apart.
                    if (item.getTitle().equals(getString(StringResourceIds.view_idea))) {
                        openIdea(selectedFeed);
                    } else if (item.getTitle().equals(getString(StringResourceIds.view_idea_camp))) {
                        openCampaign(selectedFeed);
                    } else {
                        openFeedDetailActivity();
                    }
                    break;
                case 11:
                    openTaskFromLink(selectedFeed);
                    break;
                case 12:
                    openPageUrl();
                    break;
                case 13:
                    markAsRead(pendingPosition);
                    pendingPosition = -1;
                    break;
                case 14:
                    ProjectWallScreen controller = projectWall;
                    EngageUiUtils.showFlagFeedDialog(controller, "3", selectedFeed.messageId, controller, selectedFeed.projectId);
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

    private void copyLinkToClipboard() {
        // Copies the feed's web URL. On success the host handler gets a what -1 message with the
        // confirmation text.
        boolean isCopied = EngageUtils.copyToClipboard(selectedFeed.url, projectWall);
        if (isCopied) {
            Message message = projectWall.handler.obtainMessage(-1, 0, 0, getString(StringResourceIds.copy_to_clipboard));
            projectWall.handler.sendMessage(message);
        }
    }

    private void openTaskDetails() {
        // With tasks disabled only a toast shows. Otherwise the task editor opens prefilled from
        // the feed, with the project id added only when it is not blank.
        if (Engage.tasksDisabled) {
            ToastUtil.showToast(projectWall, getString(StringResourceIds.not_authorized), 0);
        } else {
            Intent intent = new Intent(projectWall, AdvancedTaskDetails.class);
            intent.putExtra("feed_to_task", true);
            intent.putExtra("feed_title", selectedFeed.text);
            intent.putExtra("feed_id", selectedFeed.id);
            if (null != selectedFeed.projectId && selectedFeed.projectId.trim().length() > 0) {
                intent.putExtra("createTaskForProjectID", selectedFeed.projectId);
            }
            projectWall.markExternalLaunch();
            startActivity(intent);
        }
    }

    /**
     * Confirming calls deleteFeed. Cancelling, or tapping outside, does nothing.
     */
    private void showDeleteDialog() {
        AlertDialog.Builder delAlertDialog = new AlertDialog.Builder(projectWall, R.style.AppCompatAlertDialogStyle);
        delAlertDialog.setTitle(StringResourceIds.str_delete);
        delAlertDialog.setMessage(StringResourceIds.delete_feed_comments_attachment_dialog_txt);
        delAlertDialog.setPositiveButton(getString(StringResourceIds.ok), (dialog, which) -> {
            dialog.dismiss();
            deleteFeed();
        });

        delAlertDialog.setNegativeButton(getString(android.R.string.no), (dialog, which) -> dialog.dismiss());
        delAlertDialog.setCancelable(true);
        Dialog alertDialog = delAlertDialog.create();
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
    }

    /**
     * Offers watch buckets from the array resource minus its first entry, plus an unwatch entry
     * for feeds already watched. watchCategory starts at the current bucket, so a tapped label
     * that matches none of the known strings leaves it equal to the bucket and applyWatchChange
     * does nothing.
     */
    private void showWatchCategoryDialog() {
        watchCategory = selectedFeed.bucket;
        String actionTitle = getString(StringResourceIds.str_watch);
        String[] array = getResources().getStringArray(ArrayRes.bookmark_category_types);
        List<String> list = new ArrayList<>(Arrays.asList(array));
        list.remove(0);

        if (selectedFeed.isFlaggedFlag) {
            list.add(getString(StringResourceIds.str_unwatch));
            actionTitle = getString(StringResourceIds.unwatch);
        }

        String[] options = list.toArray(new String[0]);

        // Index of the current bucket, used both to mark the chosen row in the adapter and as the
        // initial list selection.
        int num = EngageUtils.getUserTypeCode(watchCategory);


        AlertDialog.Builder builder = new AlertDialog.Builder(projectWall, R.style.AppCompatAlertDialogStyle);
        CategoryAdapter adapter = new CategoryAdapter(projectWall, R.layout.bookmark_category_item_layout, options, num);
        ListView listView = new ListView(projectWall);
        listView.setAdapter(adapter);
        listView.setClickable(true);
        listView.setItemsCanFocus(false);
        listView.setSelection(num);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            String option = options[position];
            Log.d("catListview onItemClick", "type:" + option);
            // Labels are localized strings, so each is mapped back to its letter by comparing with
            // the same resources.
            if (option.equalsIgnoreCase(getString(StringResourceIds.str_important))) {
                watchCategory = "I";
            } else if (option.equalsIgnoreCase(getString(StringResourceIds.str_urgent))) {
                watchCategory = "U";
            } else if (option.equalsIgnoreCase(getString(StringResourceIds.str_follow_up))) {
                watchCategory = "F";
            } else if (option.equalsIgnoreCase(getString(StringResourceIds.str_remember))) {
                watchCategory = "R";
            } else if (option.equalsIgnoreCase(getString(StringResourceIds.str_unwatch))) {
                watchCategory = "N";
            }
            applyWatchChange();
            categoryDialog.dismiss();
        });
        listView.setDivider(null);
        listView.setPadding(0, EngageUtils.dpToPx(10, projectWall), 0, 0);
        builder.setView(listView);
        categoryDialog = builder.create();
        categoryDialog.setTitle(actionTitle);
        categoryDialog.show();

    }

    /**
     * Does nothing when no category is picked or it equals the current bucket, ignoring case.
     * Otherwise the feed is updated locally, its row redrawn, and ApiRequests gets old and new
     * codes. A feed with an empty bucket moving to "U" sends "N" then "U".
     */
    private void applyWatchChange() {
        if (watchCategory != null && !watchCategory.equalsIgnoreCase(selectedFeed.bucket)) {
            String oldCategory = selectedFeed.bucket;
            // A missing or empty bucket counts as "N", so the server always receives a code.
            oldCategory = (oldCategory == null || oldCategory.length() == 0) ? "N" : oldCategory;
            final String toFlag = watchCategory.equalsIgnoreCase("N") ? "N" : "Y";
            if (toFlag.equalsIgnoreCase("Y")) {
                // The feed leaves its old group before its bucket changes, so it is not listed
                // under two buckets.
                FeedCache.getInstance().removeFromGroup(selectedFeed);
                selectedFeed.isFlaggedFlag = true;
                selectedFeed.bucket = watchCategory;
                if (EngageCache.watchListLoaded) {
                    ArrayList<FeedItem> feeds = FeedCache.categoryFeeds.get(selectedFeed.bucket);
                    if (feeds == null) {
                        feeds = new ArrayList<>();
                    }

                    FeedCache.getInstance().insertIntoList(selectedFeed, feeds, 0);
                    FeedCache.getInstance().insertGroupItem(selectedFeed, 0);

                    // The host's watched list is extended only when it has already been filled. An
                    // empty one is left empty.
                    if (!getWallScreen().feedData.watchedFeeds.isEmpty()) {
                        getWallScreen().feedData.watchedFeeds.add(0, selectedFeed);
                    }
                }

                // Watching an unread feed also marks it read.
                if (selectedFeed.isEditableFlag) {
                    markAsRead(pendingPosition);
                }
            } else {
                // Unwatching touches the caches only when the watch list has been loaded. The
                // feed's flag and bucket are cleared either way.
                if (EngageCache.watchListLoaded) {
                    FeedCache.getInstance().removeItem(selectedFeed);
                    getWallScreen().feedData.watchedFeeds.remove(selectedFeed);
                }
                selectedFeed.isFlaggedFlag = false;
                selectedFeed.bucket = null;
            }

            refreshFeedAdapter(pendingPosition);
            pendingPosition = -1;
            ApiRequests.setWatchStatus(oldCategory, watchCategory, selectedFeed, projectWall);

        }

    }

    /**
     * Builds the web address from the domain and server URL settings. loadOldFeeds opens it once
     * 200 feeds are listed.
     */
    private void openWebsite() {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://" + Engage.domain + "." + Engage.serverUrl));
        projectWall.markExternalLaunch();
        startActivity(intent);
    }

    private void showLinkChooser() {
        if (feedLinks != null) {
            // With more than one link the user picks one from a dialog, and the index of the pick
            // goes to openLinkShare. Otherwise the first link opens straight away.
            if (feedLinks.size() > 1) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(projectWall, R.style.AppCompatAlertDialogStyle);
                dialog.setTitle(getString(StringResourceIds.select_str));
                dialog.setItems(feedLinks.toArray(new CharSequence[feedLinks.size()]), (dialog1, which) -> openLinkShare(which));
                dialog.create().show();
            } else {
                openLinkShare(0);
            }
        }
    }

    /**
     * Clears the pending row so the rebuild after the result covers all rows. The "3" progress
     * dialog and the lock on the message id stay in place until handleRequestResult and
     * handleMessage's 88 case remove them.
     */
    private void deleteFeed() {
        pendingPosition = -1;
        ProgressDialogHelper.addFragment(projectWall, getString(StringResourceIds.processing_str), true, false, "3");
        FeedCache.getInstance().setLockedById(String.valueOf(selectedFeed.messageId), true);
        ApiRequests.deleteFeed(selectedFeed, projectWall.projectId, projectWall);
    }

    /**
     * Same steps as deleteFeed, sending a hide request instead of a delete.
     */
    private void hideFeed() {
        pendingPosition = -1;
        ProgressDialogHelper.addFragment(projectWall, getString(StringResourceIds.processing_str), true, false, "3");
        FeedCache.getInstance().setLockedById(String.valueOf(selectedFeed.messageId), true);
        ApiRequests.hideFeed(selectedFeed, projectWall);
    }

    /**
     * Sends an RSVP only when the new status differs from the feed's current one. The previous
     * status travels as feed_event_status, and endInfo is the event id in the URL. The feed shows
     * the new status at once. Request type 130's failure path reads the feed id from params[3].
     * pendingPosition is cleared either way.
     */
    private void sendRsvp(FeedItem item, int index) {
        String option1Status = rsvpStatus(index);
        String comment = getCommentText();
        if (!option1Status.equalsIgnoreCase(item.endStatus)) {
            String[] params = {"" + Engage.userId, option1Status, comment, item.id};
            HashMap<String, String> extraParams = new HashMap<>();
            extraParams.put("feed_event_status", item.endStatus);

            String url = "https://" + Engage.domain + "." + Engage.serverUrl + "/api/events/" + item.endInfo + "/rsvp.json";
            NetworkRequest request = new NetworkRequest(1, "POST", url, EngageUtils.getSessionCookie(), 130, params, EngageCache.communicator,
                    projectWall, extraParams, 1);
            TransactionQManager.getInstance().addToQueue(request);
            item.endStatus = EngageUtils.unescapeHtmlEntities(option1Status);
            refreshFeedAdapter(pendingPosition);
        }
        pendingPosition = -1;
    }

    /**
     * Index 0 gives "Y" and any other index gives "N". onClick passes 0 for opt1 and 1 for opt3.
     */
    private String rsvpStatus(int index) {
        switch (index) {
            case 0:
                return "Y";
            default:
                return "N";
        }
    }

    /**
     * The dialog is stored in confirmDialog, which onClick's signout_yes_btn_id branch cancels or
     * dismisses.
     */
    private void showFeedOptions(View view) {
        if (view.getTag() != null && view.getTag() instanceof FeedItem) {
            FeedItem feedMessage = (FeedItem) view.getTag();
            confirmDialog = EngageUtils.createDeleteDialog(feedMessage, projectWall, fragmentRef.get());
        }
    }

    /**
     * The popup is kept in actionPopup, so the reaction handlers and onStop can dismiss it. It is
     * anchored to the tapped like view.
     */
    private void showFeedActionPopup(FeedItem feed, View v) {
        actionPopup = EngageUiUtils.createReactionPopup(feed, projectWall, this);
        if (actionPopup != null && actionPopup.isShowing()) {
            actionPopup.dismiss();
        } else {
            actionPopup.showAtAnchor(v, 1, 3, false);
        }

    }

    /**
     * Opens the system calendar editor prefilled from the event feed. endTime goes into the title,
     * endPlace into the location and the text into the description. endStart and endDate must be
     * epoch milliseconds in string form, and a null value becomes the current time.
     */
    private void addToCalendar(FeedItem feed) {
        Intent intent = new Intent(Intent.ACTION_EDIT);

        intent.setType("vnd.android.cursor.item/event");

        intent.putExtra(CalendarContract.Events.TITLE, (feed.endTime));

        intent.putExtra(CalendarContract.Events.EVENT_LOCATION, (feed.endPlace));

        intent.putExtra(CalendarContract.Events.DESCRIPTION, (feed.text));

        long startDate = feed.endStart != null ? Long.parseLong(feed.endStart) : System.currentTimeMillis();
        intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, startDate);

        long endDate = feed.endDate != null ? Long.parseLong(feed.endDate) : System.currentTimeMillis();
        intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endDate);

        projectWall.markExternalLaunch();
        startActivity(intent);
    }

    /**
     * The view tag must be a map with "feed" and "type". "do" sends the reaction, "undo" removes
     * it, and any other type only dismisses the popup.
     */
    private void handleHahaAction(View v) {
        HashMap tag = (HashMap) v.getTag();
        FeedItem feedItem = (FeedItem) tag.get("feed");
        String type = (String) tag.get("type");
        actionPopup.dismiss();
        if (type.equalsIgnoreCase("do")) {

            sendReaction(feedItem, "Haha");
        } else if (type.equalsIgnoreCase("undo")) {

            removeReaction(feedItem, "Haha");
        }
    }

    private void handleLikeAction(View v) {
        HashMap tag = (HashMap) v.getTag();
        FeedItem feedItem = (FeedItem) tag.get("feed");
        String type = (String) tag.get("type");
        actionPopup.dismiss();
        if (type.equalsIgnoreCase("do")) {

            sendReaction(feedItem, "Like");
        } else if (type.equalsIgnoreCase("undo")) {

            removeReaction(feedItem, "Like");
        }
    }

    /**
     * Opens the comment list for typed content. If the host is embedded in a parent activity, that
     * parent must be a ProjectDetailsView and is told about the launch. Otherwise the host is
     * marked as externally launched.
     */
    private void openComments(FeedItem feed) {
        Intent intent = new Intent(getWallScreen(), PostCommentListView.class);
        intent.putExtra("feedId", feed.id);
        intent.putExtra("title", feed.label);
        intent.putExtra("canComment", feed.isEnabled);
        intent.putExtra("isPostRefreshed", true);
        intent.putExtra("projectId", feed.projectId);
        intent.putExtra("commentCount", feed.commentCount);
        if (getWallScreen().getParent() != null) {
            ((ProjectDetailsView) getWallScreen().getParent()).onHostedScreenStartsActivity();
        } else {
            getWallScreen().isExternalLaunch = true;
        }
        startActivity(intent);
    }

    private void handleWowAction(View v) {
        HashMap tag = (HashMap) v.getTag();
        FeedItem feedItem = (FeedItem) tag.get("feed");
        String type = (String) tag.get("type");
        actionPopup.dismiss();
        if (type.equalsIgnoreCase("do")) {
            sendReaction(feedItem, "Wow");
        } else if (type.equalsIgnoreCase("undo")) {

            removeReaction(feedItem, "Wow");
        }
    }

    /**
     * Server version 1 opens the native idea screen. Any other version shows the idea's mobile
     * page in a web view.
     */
    private void openIdea(FeedItem feedItem) {
        if (EngageUtils.getServerVersion(projectWall) == 1) {
            Intent detail = new Intent(getWallScreen(), IdeaDetailView.class);
            detail.putExtra("id", feedItem.id);
            projectWall.markExternalLaunch();
            startActivity(detail);
            navigatedAway = true;
        } else if (feedItem != null) {
            openBaseWebView(feedItem);
        }
    }

    private void handleYayAction(View v) {
        HashMap tag = (HashMap) v.getTag();
        FeedItem feedItem = (FeedItem) tag.get("feed");
        String type = (String) tag.get("type");
        actionPopup.dismiss();
        if (type.equalsIgnoreCase("do")) {
            sendReaction(feedItem, "Yay");
        } else if (type.equalsIgnoreCase("undo")) {

            removeReaction(feedItem, "Yay");
        }
    }

    /**
     * Reopens the post in the compose screen in edit mode (share value 217) with its text. It is
     * started from the host under request code 13.
     */
    private void shareFeed(FeedItem feedItem) {
        Intent intent = new Intent(projectWall, ShareScreen.class);
        intent.putExtra("shareValue", 217);
        intent.putExtra("feedId", feedItem.id);
        intent.putExtra("data", feedItem.text);
        projectWall.markExternalLaunch();
        projectWall.startActivityForResult(intent, 13);
    }

    private void handleSadAction(View v) {
        HashMap tag = (HashMap) v.getTag();
        FeedItem feedItem = (FeedItem) tag.get("feed");
        String type = (String) tag.get("type");
        actionPopup.dismiss();
        if (type.equalsIgnoreCase("do")) {
            sendReaction(feedItem, "Sad");
        } else if (type.equalsIgnoreCase("undo")) {

            removeReaction(feedItem, "Sad");
        }
    }

    /**
     * Sends the reaction for the list's own copy of the feed, found by equality. Feeds not in
     * feedList are ignored. Without a connection a long toast shows instead. The pending row, or
     * the whole list, is redrawn afterwards.
     */
    private void sendReaction(FeedItem feedItem, String reaction) {
        Log.d("OLD FEED", feedItem.id);
        if (EngageUtils.isNetworkConnected(projectWall)) {
            if (feedList.contains(feedItem)) {
                FeedItem f = feedList.get(feedList.indexOf(feedItem));
                Log.d("NEW FEED FROM LIST", f.id);
                ApiRequests.reactToFeed(f, projectWall, reaction);
                refreshFeedAdapter(pendingPosition);
            }
        } else {
            ToastUtil.showToast(projectWall, getString(StringResourceIds.network_error), 1);
        }
    }

    /**
     * Mirror of sendReaction that removes the reaction instead of adding it.
     */
    private void removeReaction(FeedItem f, String reaction) {

        Log.d("OLD FEED", f.id);
        if (EngageUtils.isNetworkConnected(projectWall)) {
            if (feedList.contains(f)) {
                FeedItem feedItem = feedList.get(feedList.indexOf(f));
                Log.d("NEW FEED FROM LIST", feedItem.id);
                ApiRequests.removeReaction(feedItem, projectWall, reaction);
                refreshFeedAdapter(pendingPosition);
            }
        } else {
            ToastUtil.showToast(projectWall, getString(StringResourceIds.network_error), 1);
        }
    }

    /**
     * Reuses the edit-title dialog layout for an optional vote comment. The notes view is hidden
     * and the option text is shown as the description. Submit passes the typed comment to
     * sendComment, and both buttons hide the keyboard before closing.
     */
    private void showVoteDialog(final String optionId, String optionString, final FeedItem feedItem) {
        voteDialog = new AppCompatDialog(projectWall, R.style.AppCompatAlertDialogStyle);
        String title = getString(StringResourceIds.str_submit_vote_title);
        voteDialog.setContentView(R.layout.edit_task_title_dialog);
        voteDialog.findViewById(ViewIds.task_edit_notes_view_id).setVisibility(View.GONE);
        voteDialog.findViewById(ViewIds.description).setVisibility(View.VISIBLE);
        voteDialog.findViewById(ViewIds.task_edit_title_view_id).setVisibility(View.VISIBLE);

        voteDialog.setTitle(title);

        final EditText input = (EditText) voteDialog.findViewById(ViewIds.edit_task_title);
        input.setHint(getString(StringResourceIds.str_submit_vote_hint));
        TextView desc = (TextView) voteDialog.findViewById(ViewIds.description);
        desc.setText(String.format(getString(StringResourceIds.str_vote_response_value), optionString));
        input.setFocusable(true);
        voteDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        Button bUpdate = (Button) voteDialog.findViewById(ViewIds.edit_title_btn_ok);
        bUpdate.setText(StringResourceIds.str_submit);
        Button bCancel = (Button) voteDialog.findViewById(ViewIds.edit_title_btn_cancel);

        bUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String comment = input.getText().toString();
                sendComment(optionId, comment, feedItem);
                InputMethodManager imm = (InputMethodManager) projectWall.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
                voteDialog.dismiss();
            }
        });
        bCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) projectWall.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
                voteDialog.dismiss();
            }
        });
        voteDialog.show();
    }


    /**
     * Keyed by messageId, not id. A muted feed does nothing. Otherwise the feed is unlocked, the
     * onFeedSelected hook runs and the detail screen opens from the host under request code 13.
     */
    private void openFeedComments(FeedItem feed, boolean focusComments) {
        currentFeedId = feed.messageId;

        if (!FeedCache.getInstance().isMutedById(currentFeedId)) {
            Intent i = new Intent(projectWall, FeedDetailsView.class);
            i.putExtra("feedId", currentFeedId);
            i.putExtra("focusComments", focusComments);
            FeedCache.getInstance().setLockedById(currentFeedId, false);
            onFeedSelected(feed.id);
            projectWall.markExternalLaunch();
            projectWall.startActivityForResult(i, 13);

        }
    }

    private void openReactionList(FeedItem feed, String id, String title) {

        // Clears the shared member lists so the new screen starts with no data left from a
        // previous feed.
        EngageCache.likeMembers.clear();
        EngageCache.reactionMembers.clear();

        Intent intent = new Intent(projectWall, ListMemberReactionListView.class);
        intent.putExtra("feedId", id);
        intent.putExtra("type", title);
        intent.putExtra("from", 1);
        // The receiving screen reads these six counts as strings in this exact order.
        ArrayList<String> count = new ArrayList<>();
        count.add(String.valueOf(feed.count));
        count.add(String.valueOf(feed.listId));
        count.add(String.valueOf(feed.replyCount));
        count.add(String.valueOf(feed.likeCount));
        count.add(String.valueOf(feed.viewCount));
        count.add(String.valueOf(feed.pageIndex));

        intent.putStringArrayListExtra("reactionCount", count);
        intent.putExtra("inital_reaction_type", title);
        projectWall.markExternalLaunch();
        // Remembers the row so it can be redrawn when the list returns. The feed must be in the
        // adapter.
        pendingPosition = feedsAdapter.getPositionById(feed.id);
        projectWall.startActivityForResult(intent, 13);
    }

    /**
     * The view tag is a map with "pos" (adapter position), "optionList" (option ids) and
     * "feedLink". The feed is taken from the adapter and set up as the current feed before the
     * options dialog shows.
     */
    private void onMoreClick(View v, int index) {
        HashMap tag = (HashMap) v.getTag();
        int pos = (int) tag.get("pos");
        ArrayList<Integer> optionList = (ArrayList<Integer>) tag.get("optionList");
        feedLinks = (List<String>) tag.get("feedLink");
        selectedPosition = index;
        selectedFeed = feedsAdapter.getFeed(pos);
        setupCurrentFeed();
        showPopupOptions(optionList);
    }

    private void openBaseWebView(FeedItem feedItem) {
        Intent newIntent = new Intent(projectWall, BaseWebView.class);
        String url = "";
        if (feedItem != null) {
            url = feedItem.mobileUrl;

            if (url == null)
                url = "";

            if (!url.startsWith("https://")) {
                url = "https://" + url;
            }

        }
        newIntent.putExtra("url", url);
        newIntent.putExtra("feed_id", feedItem.id);
        String sAnnonymous = feedItem.isAnonymous;
        newIntent.putExtra("headertitle", sAnnonymous != null ? sAnnonymous : "");
        newIntent.putExtra("showHeaderBar", true);
        projectWall.markExternalLaunch();
        startActivity(newIntent);
        navigatedAway = true;
        projectWall.overridePendingTransition(R.anim.slide_in_to_top_fast, 0);
    }

    /**
     * Hook with no behavior here. openFeedComments and markAsRead call it with the feed's id.
     */
    public void onFeedSelected(String feedId) {
    }

    /**
     * An empty list shows nothing. The dialog is shown only when the host allows it. Item taps go
     * to FeedOptionItemListener.
     */
    private void showPopupOptions(ArrayList<Integer> optionList) {
        if (!optionList.isEmpty()) {
            int[] arr = new int[optionList.size()];
            for (int i = 0; i < optionList.size(); i++) {
                arr[i] = optionList.get(i);
            }
            moreOptionsDialog = EngageUiUtils.createOptionsDialog(arr, projectWall, new FeedOptionItemListener());
            if (EngageUiUtils.canShowDialog(projectWall)) {
                moreOptionsDialog.show();
            }
        }
    }

    /**
     * Handles push payloads that carry an Integer "pushType". Every such push resets the push
     * counter. Types 1 to 5, 13 and 14 refresh the affected feed and update the host's counter.
     * Type 8 sent by the current user posts -167 for the host, since this class does not decode
     * it. Any other type is ignored.
     */
    @Override
    public void onMapResult(HashMap data) {
        Log.d(TAG, "gotPush - begin -" + data);

        if (data != null && data.size() > 0 && data.containsKey("pushType")) {
            Engage.pushCount = 0;
            int pushType = (Integer) data.get("pushType");
            switch (pushType) {
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 13:
                case 14:
                    handlePushData(data);
                    projectWall.updatePushCount(pushType);
                    break;
                case 8:
                    if (data.get("from") != null && ("" + data.get("from")).equals(Engage.userId)) {
                        Message m = projectWall.handler.obtainMessage(2, -167, -167);
                        projectWall.handler.sendMessage(m);
                    }
                    break;
                default:
                    break;
            }
        }
        Log.d(TAG, "gotPush - end -");
    }

    /**
     * Forwards the push as handler code -129, with the push type in arg2 (-1 when absent) and the
     * feed id as a string in obj.
     */
    protected void handlePushData(HashMap data) {

        if (data != null && data.size() > 0) {
            int pushType = data.get("pushType") != null ? (Integer) data.get("pushType") : -1;
            String feedId = data.get("feedId") != null ? "" + data.get("feedId") : null;
            Message message = projectWall.handler.obtainMessage(2, -129, pushType, feedId);
            projectWall.handler.sendMessage(message);
        }
    }

    /**
     * -1 redraws every row and any other value redraws one. Nothing happens before an adapter
     * exists.
     */
    protected void refreshFeedAdapter(int selectPosition) {
        if (feedsAdapter != null) {
            if (selectPosition != -1) {
                feedsAdapter.notifyItemChanged(selectPosition);
            } else {
                feedsAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Detaches the host's message listener and clears the weak reference. After this,
     * buildFeedsList and the -129 command do nothing.
     */
    protected void releaseResources() {
        projectWall.setMessageListener(null);
        fragmentRef.clear();
    }

    protected void resetFeeds() {
        refreshFeeds();
        buildFeedsList(false);
    }

    /**
     * Unregisters from PushService so pushes are not delivered while the page is stopped, and
     * withdraws the published fragment.
     */
    @Override
    public void onStop() {
        super.onStop();
        Log.d(TAG, "onStop() - begin");

        PushService service = PushService.getInstance();
        if (service != null) {
            service.removeMessageListener(fragmentRef.get());
            service.removeFeedListener(fragmentRef.get());
        }
        EngageCache.currentFeedFragment = null;

        if (actionPopup != null && actionPopup.isShowing()) {
            actionPopup.dismiss();
        }

    }

    /**
     * When the page is no longer visible to the user, the selection is dropped so a later menu or
     * dialog cannot act on a feed from before.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser) {

            selectedFeed = null;
            currentFeedId = "";
        }

    }

    /**
     * The weak reference is rebuilt before registering, since releaseResources may have cleared
     * it. Push listeners are attached only while the service is running. refreshOnStart is a
     * one-shot flag, cleared before the reload it triggers.
     */
    @Override
    public void onStart() {

        Log.d(TAG, "onStart() - begin");

        if (fragmentRef == null || fragmentRef.get() == null) {
            fragmentRef = new WeakReference<>(this);
        }
        super.onStart();
        if (PushService.running) {
            PushService service = PushService.getInstance();


            if (service != null) {
                service.setMessageListener(fragmentRef.get());
                service.setFeedListener(fragmentRef.get());
                service.setIMListener(projectWall);
            }

        }
        if (EngageCache.refreshOnStart) {
            EngageCache.refreshOnStart = false;
            refreshFeeds();
            buildFeedsList(false);
        }
        Log.d(TAG, "onStart() - end");
    }

    @Override
    public void onResume() {
        Log.d(TAG, "onResume() - begin");
        super.onResume();
        // The host is resolved again on every resume.
        projectWall = getWallScreen();
        boolean isPush = PushService.running;
        Log.d(TAG, "onResume() - end");
    }

    /**
     * Detaches the IM listener, tells the host the page paused and stops any running refresh
     * animation.
     */
    @Override
    public void onPause() {
        super.onPause();
        PushService service = PushService.getInstance();
        if (service != null) {
            service.setIMListener(null);
        }
        projectWall.onFragmentPaused();
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
            swipeRefreshLayout.destroyDrawingCache();
            swipeRefreshLayout.clearAnimation();
        }
    }

    /**
     * Posts the -128 scroll message while the host still exists, then releases listeners and the
     * weak reference.
     */
    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy() - begin" + this);
        if (getWallScreen() != null) {
            Message msg = projectWall.handler.obtainMessage(2, -128, -128, 0);
            projectWall.handler.sendMessage(msg);
        }
        releaseResources();
        super.onDestroy();
        Log.d(TAG, "onDestroy() - " + Runtime.getRuntime().freeMemory());
    }

    @Override
    public void onDestroyView() {
        Log.d(TAG, "onDestroyView() - begin" + this);
        super.onDestroyView();
        // Dropping the adapter makes the next buildFeedsList build a new one for the new recycler
        // and list.
        feedsAdapter = null;
    }

    /**
     * The status code becomes arg1 of a what 2 message, so it selects the command case in
     * handleMessage, and the count type travels in arg2.
     */
    @Override
    public void onCountChanged(int type, int status_code) {

        ProgressDialogHelper.removeFragmentByTag(projectWall, "IMPLICIT_LOGGING");
        Message msg = projectWall.handler.obtainMessage(2, status_code, type);
        projectWall.handler.sendMessage(msg);

    }

    /**
     * The first call creates the adapter, with this fragment as its click, chart and reaction
     * listener, and sets up the recycler with its empty-data layout. Later calls redraw only
     * pendingPosition when it is set, clearing it, or else push feedList again and redraw
     * everything. Load-more stays on only while the list is not empty and feedsExhausted is false.
     * Nothing happens after releaseResources.
     */
    protected void buildFeedsList(boolean isNetworkError) {
        Log.d(TAG, "buildFeedsList() - begin");

        if (fragmentRef != null && fragmentRef.get() != null) {

            if (feedsAdapter == null) {
                feedsAdapter = new FeedAdapter(projectWall, projectWall, feedList,
                        projectWall.handler, fragmentRef.get(), fragmentRef.get(), fragmentRef.get(), feedRecyclerView);

                EngageUiUtils.setupRecyclerView(feedRecyclerView, ViewIds.empty_data_layout, projectWall, null);
                feedsAdapter.setInProfile(false);
                feedsAdapter.setHasMore(feedList.size() != 0 && !feedsExhausted);
                feedRecyclerView.setAdapter(feedsAdapter);
                feedsAdapter.setChartListener(fragmentRef.get());
            } else {
                if (pendingPosition != -1) {
                    feedsAdapter.notifyItemChanged(pendingPosition);
                    Log.d("FeedsList", "buildFeedsList() - selPosition " + pendingPosition);
                    pendingPosition = -1;
                } else {
                    feedsAdapter.setItems(feedList);
                    if (feedList.size() == 0 || feedsExhausted) {
                        feedsAdapter.setHasMore(false);
                    } else {
                        feedsAdapter.setHasMore(true);
                    }
                    feedsAdapter.setInProfile(false);
                    feedsAdapter.setLoadingMore(false);
                    feedsAdapter.notifyDataSetChanged();
                }

                Log.d("FeedsList", "buildFeedsList() - refreshing adapter");

            }

            feedRecyclerView.setVisibility(View.VISIBLE);
            feedRecyclerView.requestFocus();
        }

        Log.d(TAG, "buildFeedsList() - end");
    }

    /**
     * A null or empty page posts -131, which turns off load-more unless the empty-data layout is
     * showing.
     */
    public void handleEmptyFeeds(ArrayList result) {
        if (result == null || result.size() == 0) {
            // Nothing more to load
            Message message = projectWall.handler.obtainMessage(2, -131, -131);
            projectWall.handler.sendMessage(message);
        }
    }

    /**
     * Subclass loader that reads stored feeds. Error paths call it with true and success paths
     * with false.
     */
    protected abstract boolean loadFeeds(boolean checkForExpiry);

    @Override
    public void onCancel(DialogInterface dialog) {
    }

    /**
     * Dispatches by view id, and ids it does not know go to the host's onClick. Many row views
     * carry a second tag keyed by their own id holding the row position, which becomes
     * pendingPosition so only that row is redrawn later.
     */
    @Override
    public void onClick(View v) {
        Log.d(TAG, "onClick() - begin " + v.getId());
        int id = v.getId();
        if (id == ViewIds.activity_title_logo || id == ViewIds.app_header_logo) {
            if (projectWall.drawer != null) {
                projectWall.drawer.toggle();
            }
        } else if (id == ViewIds.comment_layout) {
            shareFeedFromView(v);
        } else if (id == ViewIds.like_layout) {
            onLikeClick(v);
        } else if (id == ViewIds.old_feeds_list_layout_id) {
            loadOldFeeds();
        } else if (id == ViewIds.click_to_reload) {
            if (EngageUtils.isNetworkConnected(projectWall)) {
                onReloadRequested(true);
            } else {
                ToastUtil.showToast(projectWall, getString(StringResourceIds.network_error), 1);
            }
        } else if (id == ViewIds.edit_layout) {
            if (v.getTag() != null && v.getTag() instanceof FeedItem) {
                FeedItem feedItem = (FeedItem) v.getTag();
                if (v.getTag(ViewIds.edit_layout) != null) {
                    pendingPosition = (int) v.getTag(ViewIds.edit_layout);
                }

                shareFeed(feedItem);

            }
        } else if (id == ViewIds.add_to_calendar) {
            if (v.getTag() != null && v.getTag() instanceof FeedItem)
                addToCalendar((FeedItem) v.getTag());
        } else if (id == ViewIds.rsvp_now) {
            onRsvpClick(v);
        } else if (id == ViewIds.rsvp_btn_cancel) {
            rsvpDialog.dismiss();
        } else if (id == ViewIds.view_post_btn || id == ViewIds.badge_img || id == ViewIds.postPreviewImage) {
            onFeedContentClick(v);
        } else if (id == ViewIds.like_img) {
            openLikeList(v);
        } else if (id == ViewIds.comment_count_layout) {

            if (v.getTag() != null && v.getTag() instanceof FeedItem) {
                FeedItem feed = (FeedItem) v.getTag();
                String typeCode = feed.kindCode;
                // A missing or unknown type code opens the generic feed detail with comments
                // focused. Known codes open the comment list. The comment_view_layout branch below
                // uses the same rule.
                if (typeCode == null || !EngageUtils.isKnownTypeCode(typeCode)) {
                    openFeedComments(feed, true);
                } else {
                    openComments(feed);
                }
            }

        } else if (id == ViewIds.voteBtn) {
            onVoteClick(v);
        } else if (id == ViewIds.poll_result_item_layout) {
            if (v.getTag() != null && v.getTag() instanceof Intent) {
                Intent intent = (Intent) v.getTag();

                projectWall.markExternalLaunch();
                projectWall.startActivityForResult(intent, 13);
            }
        } else if (id == ViewIds.reaction_like_img || id == ViewIds.reaction_count_total) {
            // Reaction images and the total count carry the FeedItem itself as their tag.
            FeedItem item = (FeedItem) v.getTag();
            openReactionList(item, item.id, "Like");
        } else if (id == ViewIds.reaction_superlike_img) {
            FeedItem item = (FeedItem) v.getTag();
            openReactionList(item, item.id, "SuperLike");
        } else if (id == ViewIds.reaction_haha_img) {
            FeedItem item = (FeedItem) v.getTag();
            openReactionList(item, item.id, "Haha");
        } else if (id == ViewIds.reaction_yay_img) {
            FeedItem item = (FeedItem) v.getTag();
            openReactionList(item, item.id, "Yay");
        } else if (id == ViewIds.reaction_wow_img) {
            FeedItem item = (FeedItem) v.getTag();
            openReactionList(item, item.id, "Wow");
        } else if (id == ViewIds.reaction_sad_img) {
            FeedItem item = (FeedItem) v.getTag();
            openReactionList(item, item.id, "Sad");
        } else if (id == ViewIds.reaction_like_action) {
            handleLikeAction(v);
        } else if (id == ViewIds.reaction_superlike_action) {
            handleSuperLikeAction(v);
        } else if (id == ViewIds.reaction_haha_action) {
            handleHahaAction(v);
        } else if (id == ViewIds.reaction_yay_action) {
            handleYayAction(v);
        } else if (id == ViewIds.reaction_wow_action) {
            handleWowAction(v);
        } else if (id == ViewIds.reaction_sad_action) {
            handleSadAction(v);
        } else if (id == ViewIds.comment_view_layout) {

            if (v.getTag() != null && v.getTag() instanceof FeedItem) {
                FeedItem feed = (FeedItem) v.getTag();
                String typeCode = feed.kindCode;
                if (typeCode != null && EngageUtils.isKnownTypeCode(typeCode)) {
                    openComments(feed);
                } else {
                    openFeedComments(feed, true);
                }
            }
        } else if (id == ViewIds.smContentView) {
            // The row content's tag is its Integer position.
            onFeedItemClick(v, (Integer) v.getTag());
        } else if (id == ViewIds.mark_as_read) {
            int pos = (int) v.getTag();
            FeedItem item = feedList.get(pos);
            selectedFeed = item;
            currentFeedId = item.id;
            // Toggles the read state: unread rows are marked read and read rows are marked unread.
            if (item.isEditableFlag)
                markAsRead(pos);
            else
                markAsUnread(pos);
        } else if (id == ViewIds.copy_link) {
            int selPos = (int) v.getTag();
            selectedFeed = feedList.get(selPos);
            currentFeedId = selectedFeed.id;
            copyLinkToClipboard();
        } else if (id == ViewIds.pin_it || id == ViewIds.pin_it_btn_parent) {
            onWatchClick(v);
        } else if (id == ViewIds.more_action) {
            // The view id is passed as the index, so selectedPosition never becomes -1 on this
            // path.
            onMoreClick(v, id);
        } else if (id == ViewIds.milestone_status_layout) {
            openMilestone(v);
        } else if (id == ViewIds.submit_btn) {
            if (rsvpDialog != null) {
                FeedItem feedItem1 = (FeedItem) v.getTag();
                RadioGroup g = (RadioGroup) rsvpDialog.findViewById(ViewIds.rsvp_radio);

                // opt1 sends "Y" and opt3 sends "N". With no choice made a toast asks for one and
                // the dialog stays open.
                if (g.getCheckedRadioButtonId() == ViewIds.opt1) {
                    rsvpDialog.dismiss();
                    sendRsvp(feedItem1, 0);
                } else if (g.getCheckedRadioButtonId() == ViewIds.opt3) {
                    rsvpDialog.dismiss();
                    sendRsvp(feedItem1, 1);
                } else {
                    ToastUtil.showToast(fragmentRef.get().getContext(), getString(StringResourceIds.str_select_RSVP), 0);
                }
            }
        } else if (id == ViewIds.feed_delete_icon) {
            showFeedOptions(v);
        } else if (id == ViewIds.feed_retry_layout) {
            if (v.getTag() != null && v.getTag() instanceof FeedItem) {
                retryFeedRequest((FeedItem) v.getTag());
            }
        } else if (id == ViewIds.signout_yes_btn_id) {
            // A FeedItem tag means a failed local feed: it is dropped from the host's failed list
            // and the list is rebuilt. Without one, the confirmation deletes selectedFeed on the
            // server.
            if (v.getTag() != null && v.getTag() instanceof FeedItem) {
                FeedItem feed = (FeedItem) v.getTag();
                projectWall.feedData.failedFeeds.remove(feed);
                confirmDialog.cancel();
                resetFeeds();
                feedRecyclerView.requestFocus();
            } else {
                if (confirmDialog != null) {
                    confirmDialog.dismiss();
                }
                deleteFeed();
            }
        } else {
            projectWall.onClick(v);
        }
        Log.d(TAG, "onClick() - end");
    }

    /**
     * Opens the compose screen in reply mode (share value 207) from the host under request code
     * 13, remembering the row to redraw.
     */
    private void shareFeedFromView(View v) {
        if (v.getTag() != null && v.getTag() instanceof FeedItem) {
            FeedItem feedMessage = (FeedItem) v.getTag();
            if (v.getTag(ViewIds.comment_layout) != null) {
                pendingPosition = (int) v.getTag(ViewIds.comment_layout);
            }
            Intent i = new Intent(projectWall, ShareScreen.class);
            i.putExtra("shareValue", 207);
            i.putExtra("feedId", feedMessage.id);
            projectWall.markExternalLaunch();
            projectWall.startActivityForResult(i, 13);
        }
    }

    /**
     * Clears the shared member lists, then opens the like list from the host under request code 4.
     */
    private void openLikeList(View v) {
        if (v.getTag() != null && v.getTag() instanceof FeedItem) {
            FeedItem feedMessage = (FeedItem) v.getTag();
            EngageCache.likeMembers.clear();
            EngageCache.reactionMembers.clear();
            Intent intent = new Intent(projectWall, LikeMembersListView.class);
            intent.putExtra("feedId", feedMessage.id);
            projectWall.markExternalLaunch();
            projectWall.startActivityForResult(intent, 4);

        }

    }

    /**
     * The index must be a valid position in feedLinks.
     */
    private void openLinkShare(int which) {
        Intent intent = new Intent(projectWall, LinkShare.class);
        intent.putExtra("link", feedLinks.get(which));
        projectWall.markExternalLaunch();
        startActivity(intent);
    }

    /**
     * The view tag is the row position, and the feed's footer is used as the campaign id.
     */
    private void openMilestone(View v) {
        FeedItem item;
        int position = (int) v.getTag();
        Intent intent = new Intent(getWallScreen(), IdeaCampaignDetailActivity.class);
        item = feedList.get(position);
        intent.putExtra("id", item.footer);
        projectWall.markExternalLaunch();
        startActivity(intent);

        projectWall.overridePendingTransition(R.anim.slide_in_to_top_fast, 0);
    }

    /**
     * A missing shareTarget sends an empty task id. Otherwise the last path segment is used, as in
     * "…/tasks/42" giving "42".
     */
    private void openTaskFromLink(FeedItem feed) {
        String detailTaskId = feed.shareTarget != null ? lastPathSegment(feed.shareTarget) : "";
        Intent detail = new Intent(projectWall, AdvancedTaskDetails.class);
        detail.putExtra("task_id", "" + detailTaskId);
        detail.putExtra("FROM_LINK", true);
        projectWall.markExternalLaunch();
        startActivity(detail);
        navigatedAway = true;
    }

    /**
     * The view tag is the row position, which also becomes pendingPosition. The toggle-or-dialog
     * choice is the same as context item 7.
     */
    private void onWatchClick(View view) {
        pendingPosition = (int) view.getTag();
        selectedFeed = feedList.get(pendingPosition);
        currentFeedId = selectedFeed.id;
        final boolean isReset = EngageUtils.resetImportantDialogFlag(projectWall);
        if (isReset) {
            watchCategory = !selectedFeed.isFlaggedFlag ? "U" : "N";
            applyWatchChange();
        } else {
            showWatchCategoryDialog();
        }

    }

    /**
     * The dialog is created with this fragment as listener, so its cancel and submit buttons come
     * back to onClick.
     */
    private void onRsvpClick(View v) {
        if (v.getTag() != null && v.getTag() instanceof FeedItem) {
            FeedItem feed = (FeedItem) v.getTag();
            if (v.getTag(ViewIds.rsvp_now) != null) {
                pendingPosition = (int) v.getTag(ViewIds.rsvp_now);
            }
            rsvpDialog = EngageUiUtils.createRsvpDialog(projectWall, fragmentRef.get(), feed);
            rsvpDialog.show();
        }
    }

    /**
     * Does nothing offline or without a map tag. Feeds that are not bookmarked and are collapsed
     * ask for a comment first. All others send the vote at once with an empty comment.
     */
    private void onVoteClick(View v) {
        if (!EngageUtils.isNetworkConnected(projectWall) || v.getTag() == null || !(v.getTag() instanceof HashMap)) {
            return;
        }

        HashMap hashmap = (HashMap) v.getTag();

        FeedItem feed = (FeedItem) hashmap.get("feed");
        if (v.getTag(ViewIds.voteBtn) != null) {
            pendingPosition = (int) v.getTag(ViewIds.voteBtn);
        }

        String optionId = (String) hashmap.get("optionID");
        if (!feed.isBookmarked) {
            String optionString = (String) hashmap.get("optionString");
            if (feed.isCollapsed) {
                showVoteDialog(optionId, optionString, feed);
                return;
            } else {
                optionId = "" + optionId;
            }
        }

        sendComment(optionId, "", feed);
    }

    private void handleSuperLikeAction(View v) {
        HashMap tag = (HashMap) v.getTag();
        FeedItem feedItem = (FeedItem) tag.get("feed");
        String type = (String) tag.get("type");
        actionPopup.dismiss();
        if (type.equalsIgnoreCase("do")) {
            sendReaction(feedItem, "SuperLike");
        } else if (type.equalsIgnoreCase("undo")) {

            removeReaction(feedItem, "SuperLike");
        }
    }

    /**
     * Chooses by type index: 6 opens the feed detail, and 3 sends an "ALL" reaction and sets the
     * anonymous flag locally. Type 4 or secret feeds are marked read if unread and send "ALL" only
     * if that flag is not already set. Every other feed shows the reaction popup.
     */
    private void onLikeClick(View view) {
        if (view.getTag() != null && view.getTag() instanceof FeedItem) {
            FeedItem feed = (FeedItem) view.getTag();
            if (view.getTag(ViewIds.like_layout) != null) {
                pendingPosition = ((Integer) view.getTag(ViewIds.like_layout)).intValue();
            }

            if (feed.typeIndex != -1 && feed.typeIndex == 6) {
                openFeedComments(feed, true);
            } else if (feed.typeIndex != -1 && feed.typeIndex == 3) {
                sendReaction(feed, "ALL");
                feed.isAnonymousFlag = true;
                refreshFeedAdapter(pendingPosition);
            } else if (feed.typeIndex == 4 || feed.isSecret) {

                if (feed.isEditableFlag) {
                    selectedFeed = feed;
                    markAsRead(pendingPosition);
                }

                if (!feed.isAnonymousFlag) {
                    sendReaction(feed, "ALL");
                }

            } else {
                showFeedActionPopup(feed, view);
            }

        }
    }

    /**
     * Sets the unread flag locally before the request returns, then redraws the row.
     */
    private void markAsUnread(int position) {
        selectedFeed.isEditableFlag = true;
        ApiRequests.markAsUnread(projectWall, projectWall, selectedFeed.id, null);
        refreshFeedAdapter(position);

    }

    /**
     * The local read state, the onFeedSelected hook and the redraw all happen at once, without
     * waiting for the server. The feed is also recorded in FeedCache.readFeeds by id.
     */
    private void markAsRead(int selPos) {
        Hashtable<String, Object> extraTags = new Hashtable<>();
        extraTags.put("from", 9);
        extraTags.put("isDirectMessage", false);
        ApiRequests.markAsRead(projectWall, projectWall, selectedFeed.id, extraTags);
        selectedFeed.isEditableFlag = false;
        onFeedSelected(selectedFeed.id);
        refreshFeedAdapter(selPos);
        FeedCache.readFeeds.put(selectedFeed.id, (selectedFeed != null) ? selectedFeed : "");
    }

    /**
     * Profile pages keep the existing pendingPosition. Others remember the tapped row. A positive
     * id opens the detail screen. A negative id with send state 3 redraws the row and retries the
     * send, so "-4" in that state is retried. A position outside the list sends the "details
     * unavailable" message to the host.
     */
    private void onFeedItemClick(View view, int position) {
        int id = view.getId();
        if (!(fragmentRef.get() instanceof ProfileFeedsFragment)) {
            pendingPosition = position;
        }
        if (id != -1) {
            Log.d(TAG, "onItemClick() - " + feedList);
            if (feedList != null && position >= 0 && feedList.size() != 0 && feedList.size() > position
                    && feedList.get(position) != null) {
                FeedItem feed = feedList.get(position);
                if (Integer.parseInt(feed.id) > 0) {
                    openFeedComments(feed, false);
                } else if (Integer.parseInt(feed.id) < 0 && feed.sendState == 3) {
                    refreshFeedAdapter(pendingPosition);
                    pendingPosition = -1;
                    retryFeedRequest(feed);
                }
            } else {
                Message message = projectWall.handler.obtainMessage(-1, 0, 0, getString(StringResourceIds.feed_details_unavailable));
                projectWall.handler.sendMessage(message);
            }
        }
    }

    /**
     * Uses currentFeedId, so setupCurrentFeed must have run for this feed. Only positive message
     * ids open anything.
     */
    protected void openFeedDetails() {

        int id = Integer.parseInt(selectedFeed.messageId);

        if (id > 0) {
            Intent i = new Intent(projectWall, FeedDetailsView.class);
            i.putExtra("feedId", currentFeedId);
            projectWall.markExternalLaunch();
            projectWall.startActivityForResult(i, 13);
        }
    }

    private void openFeedDetailActivity() {
        if (selectedFeed != null) {
            //(News feed item type code = 15 belongs to pages feature)
            Intent startNewFeedScreen = new Intent(projectWall,
                    selectedFeed.typeIndex != -1 && selectedFeed.typeIndex == 15 ? PageDetailActivity.class : NewReaderPostDetailActivity.class);
            String url = "https://" + selectedFeed.mobileUrl;
            if (selectedFeed.mobileUrl == null)
                url = selectedFeed.url;
            startNewFeedScreen.putExtra("url", url);
            startNewFeedScreen.putExtra("feed_id", selectedFeed.id);
            startNewFeedScreen.putExtra("id", url.substring(url.lastIndexOf("/") + 1, url.length()));
            startNewFeedScreen.putExtra("projectID", selectedFeed.projectId);
            startNewFeedScreen.putExtra("post_type", selectedFeed.kindCode);
            String sAnnonymous = selectedFeed.isAnonymous;
            startNewFeedScreen.putExtra("headertitle", sAnnonymous != null ? sAnnonymous : "");
            startNewFeedScreen.putExtra("showHeaderBar", true);

            projectWall.markExternalLaunch();
            startActivity(startNewFeedScreen);

            projectWall.overridePendingTransition(R.anim.slide_in_to_top_fast, 0);
        }
    }

    /**
     * An empty or missing target shows a "page not available" toast instead of opening the
     * browser.
     */
    private void openPageUrl() {
        final String pageUrl = selectedFeed.shareTarget;
        if (pageUrl != null && pageUrl.length() != 0) {
            projectWall.markExternalLaunch();
            EngageUtils.openUriInBrowser(projectWall, pageUrl);
        } else {
            ToastUtil.showToast(projectWall.getApplicationContext(), getString(StringResourceIds.str_page_not_available), 0);
        }
    }

    /**
     * Built only for a feed with a positive id, a selectedPosition other than -1 and a known
     * title. Item ids match the switch in onContextItemSelected, and the third add argument sets
     * menu order.
     */
    @Override
    public void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        Log.d(TAG, "onCreateContextMenu() - begin");
        final FeedItem feed = selectedFeed;
        if (feed != null && Integer.parseInt(feed.id) > 0) {
            if (selectedPosition != -1L) {
                String title = feedTitle;
                if (title != null) {
                    contextMenu.setHeaderTitle(title);

                    String typeKindCode = selectedFeed.kindCode;

                    if (typeKindCode != null) {
                        // The comment entry is left out for blank codes, "LST" kinds and the "O",
                        // "QZ" and "SU" codes. An ownerId of "H" labels it as join, and "Q" as
                        // answer.
                        if (!typeKindCode.trim().isEmpty()
                                && !selectedFeed.kind.equals("LST")
                                && !selectedFeed.kindCode.equalsIgnoreCase("O")
                                && !selectedFeed.kindCode.equals("QZ")
                                && !selectedFeed.kindCode.equals("SU")) {

                            String teamType = selectedFeed.ownerId;
                            String viewTitle;

                            if (teamType != null && teamType.equalsIgnoreCase("H")) {
                                viewTitle = getString(StringResourceIds.str_join);
                            } else {
                                viewTitle = getString(StringResourceIds.str_comment_like);
                                if (selectedFeed.kindCode.equalsIgnoreCase("Q")) {
                                    viewTitle = getString(StringResourceIds.str_answer_like);
                                }
                            }

                            contextMenu.add(0, 1, 0, viewTitle);
                        }
                    }

                    if (feedLinks != null && feedLinks.size() > 0) {
                        contextMenu.add(0, 2, 1, getString(StringResourceIds.str_view_link));
                    }

                    if (EngageUtils.shouldNotifyFor(selectedFeed)) {
                        contextMenu.add(0, 15, 2, getString(StringResourceIds.str_hide_feed));
                    }

                    if (EngageUtils.isSpecialFeedItem(selectedFeed)) {
                        contextMenu.add(0, 4, 2, getString(StringResourceIds.str_delete));
                    }
                    if (EngageUtils.isEligibleFeed(selectedFeed)) {
                        contextMenu.add(0, 5, 3, getString(StringResourceIds.menu_add_as_task).concat(" ").concat(TaskCache.taskLabel));
                    }

                    if (selectedFeed.url != null && selectedFeed.url.length() != 0) {
                        contextMenu.add(0, 6, 4, getString(StringResourceIds.str_get_link));
                    }
                    if (selectedFeed.isFlaggedFlag) {
                        contextMenu.add(0, 7, 5, EngageUtils.resetImportantDialogFlag(projectWall) ? StringResourceIds.str_dm_unwatch_it : StringResourceIds.unwatch);
                    } else {
                        contextMenu.add(0, 7, 5, getString(StringResourceIds.str_watch));
                    }

                    String menuTitle = "";
                    if (selectedFeed.kindCode != null) {
                        if (selectedFeed.kindCode.equals("W")) {
                            menuTitle = getString(StringResourceIds.view_wiki);
                        }
                        if (selectedFeed.kindCode.equals("P")) {
                            menuTitle = getString(StringResourceIds.view_post);
                        }
                        if (selectedFeed.kindCode.equals("G")) {
                            menuTitle = getString(StringResourceIds.view_blog);
                        }
                        if (selectedFeed.kindCode.equals("I")) {
                            menuTitle = getString(StringResourceIds.view_idea);
                        }
                        if (selectedFeed.kindCode.equals("S")) {
                            menuTitle = getString(StringResourceIds.view_idea_camp);
                        }
                        if (selectedFeed.kindCode.equals("C")) {
                            menuTitle = getString(StringResourceIds.view_page);
                        }
                        if (menuTitle.length() != 0) {
                            contextMenu.add(0, 10, 10, menuTitle);
                        }
                    }

                    // only for task in feeds
                    if (selectedFeed.kindCode != null && selectedFeed.kindCode.equals("T")) {
                        contextMenu.add(0, 11, 11, String.format(getResources().getString(StringResourceIds.str_format_view), TaskCache.taskLabel));
                    }

                    //Flag this menu should be added based on the condition
                    if (EngageUtils.isAccessAllowed(selectedFeed, projectWall)) {
                        contextMenu.add(0, 14, 12, getString(StringResourceIds.str_flag_this_feed));
                    }

                    if (selectedFeed.isEditableFlag) {
                        contextMenu.add(0, 13, 0, getString(StringResourceIds.str_mark_as_read));
                    }

                }
            }
        }
        Log.d(TAG, "onCreateContextMenu() - end");
    }

    /**
     * Returns the text after the last '/' and before the last '?'. "…/tasks/42?tab=1" and
     * "…/tasks/42" both give "42", and a string with no '/' starts from its first character.
     */
    private String lastPathSegment(String url) {
        int start;
        int end;
        if (url.contains("?")) {
            start = url.lastIndexOf('/') + 1;
            end = url.lastIndexOf('?');
        } else {
            start = url.lastIndexOf('/') + 1;
            end = url.length();
        }

        return url.substring(start, end);
    }

    /**
     * Only feeds with a positive id become current: their label feeds the context menu title,
     * their id becomes currentFeedId and they are unlocked.
     */
    private void setupCurrentFeed() {
        int feedId = Integer.parseInt(selectedFeed.id);
        if (feedId > 0) {
            feedTitle = selectedFeed.label;
            currentFeedId = selectedFeed.id;
            selectedFeed.isLockedFlag = false;
        }
    }

    @Override
    public void onLowMemory() {
        Log.d(TAG, "onLowMemory : BEGIN");
        EngageUtils.doNothing();
        super.onLowMemory();
        Log.d(TAG, "onLowMemory : END");
    }

    /**
     * Fewer than 200 listed feeds asks the subclass for the next page, so 150 loads more. At 200
     * or above the web site opens instead. A null list does nothing.
     */
    protected void loadOldFeeds() {
        Log.d(TAG, "old feeds request");
        if (feedList != null) {
            int size = feedList.size();
            if (size <= 0) {
                size = 0;
            }
            if (size < 200) {
                fetchFeeds();
            } else {
                openWebsite();
            }
        }
    }


    /**
     * Only feeds with a positive message id react. Content codes P, C, G, W, I, S, TR and T open
     * their own screens through openFeed, and all others open the feed detail.
     */
    private void onFeedContentClick(View v) {
        if (v.getTag() != null && v.getTag() instanceof FeedItem) {

            FeedItem feedMessage = (FeedItem) v.getTag();
            if (Integer.parseInt(feedMessage.messageId) > 0) {
                String typeCode = feedMessage.kindCode;
                if (typeCode != null && (typeCode.equals("P")
                        || typeCode.equals("C")
                        || typeCode.equals("G")
                        || typeCode.equals("W")
                        || typeCode.equals("I")
                        || typeCode.equals("S")
                        || typeCode.equals("TR")
                        || typeCode.equals("T"))) {

                    openFeed(feedMessage);
                } else {
                    openFeedComments(feedMessage, false);
                }

            }
        }
    }

    @Override
    public void onRefresh() {
        // A refresh starts only when online and the recycler's scroll offset is zero. It clears
        // feedsExhausted so paging can resume. Otherwise the spinner just stops.
        if (EngageUtils.isNetworkConnected(getWallScreen().getApplicationContext()) && feedRecyclerView.getScrollY() == 0) {
            feedsExhausted = false;
            onReloadRequested(true);
        } else {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    private void openFeed(FeedItem feed) {
        if (fragmentRef == null || fragmentRef.get() == null) return;

        String url;
        if (feed.mobileUrl != null && feed.mobileUrl.length() > 0 && feed.mobileUrl.contains("https://")) {
            url = feed.mobileUrl;
        } else {
            url = "https://" + feed.mobileUrl;
        }

        if (EngageUtils.isNetworkConnected(getContext())) {
            selectedFeed = feed;
            if (selectedFeed.isEditableFlag) {
                markAsRead(-1);
            }
        }

        if (feed.kindCode.equals("TR")) {

            String shareTarget = feed.shareTarget;
            // The tracker prefers shareTarget and falls back to the built URL when shareTarget is
            // missing or empty.
            String trackerUrl = shareTarget != null && !shareTarget.isEmpty() ? feed.shareTarget : url;
            EngageUiUtils.openTrackerDetails(trackerUrl, projectWall);

        } else if (feed.kindCode.equals("I")) {
            openIdea(feed);

        } else if (feed.kindCode.equals("S")) {
            openCampaign(feed);

        } else if (feed.kindCode.equals("T")) {
            openTaskFromLink(feed);

        } else if (feed.isHighlighted && !feed.isEditable) {
            if (EngageUtils.isNetworkConnected(fragmentRef.get().projectWall)) {
                ApiRequests.acknowledgePost(projectWall, projectWall, url.substring(url.lastIndexOf("/") + 1, url.length()), Engage.userId);
                View viewById = getActivity().findViewById(ViewIds.view_post_btn);
                viewById.setOnClickListener(null);
                if (projectWall.actionBarHelper != null) projectWall.actionBarHelper.showProgress();
            }

        } else {
            // Every other feed opens the reader, or the page screen for type index 15. When
            // mobileUrl is null the web url is used instead.
            Intent startNewFeedScreen = new Intent(projectWall,
                    feed.typeIndex == 15 ? PageDetailActivity.class : NewReaderPostDetailActivity.class);

            if (feed.mobileUrl == null) {
                url = feed.url;
            }

            startNewFeedScreen.putExtra("url", url);
            startNewFeedScreen.putExtra("feed_id", feed.id);
            startNewFeedScreen.putExtra("id", url.substring(url.lastIndexOf("/") + 1, url.length()));
            startNewFeedScreen.putExtra("projectID", feed.projectId);
            startNewFeedScreen.putExtra("isTemp", true);
            startNewFeedScreen.putExtra("post_type", feed.kindCode);
            String headerTitle = feed.isAnonymous;
            startNewFeedScreen.putExtra("headertitle", headerTitle == null ? "" : headerTitle);
            startNewFeedScreen.putExtra("showHeaderBar", true);

            projectWall.markExternalLaunch();
            startActivity(startNewFeedScreen);

            projectWall.overridePendingTransition(R.anim.slide_in_to_top_fast, 0);
            navigatedAway = true;
        }
    }

    /**
     * Server version 1 opens the native campaign screen, with the id taken from the URL's last
     * segment. Other versions show the mobile page in a web view.
     */
    private void openCampaign(FeedItem feed) {
        if (EngageUtils.getServerVersion(projectWall) == 1) {

            String url;
            if (feed.mobileUrl != null && feed.mobileUrl.length() > 0 && feed.mobileUrl.contains("https://")) {
                url = feed.mobileUrl;
            } else {
                url = "https://" + feed.mobileUrl;
            }

            Intent detail = new Intent(getWallScreen(), IdeaCampaignDetailActivity.class);
            String ideaCampaignId = url.substring(url.lastIndexOf("/") + 1, url.length());
            detail.putExtra("id", ideaCampaignId);
            projectWall.markExternalLaunch();
            startActivity(detail);
            navigatedAway = true;

            projectWall.overridePendingTransition(R.anim.slide_in_to_top_fast, 0);

        } else if (feed != null) {

            openBaseWebView(feed);
        }
    }

    /**
     * Options dialog rows carry a string resource id as their tag. Each known id dismisses the
     * dialog and runs the same action as the matching context item, and an unknown id leaves the
     * dialog open.
     */
    private class FeedOptionItemListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
            int optId = (int) view.getTag();

            if (optId == StringResourceIds.str_join
                    || optId == StringResourceIds.str_answer_like
                    || optId == StringResourceIds.str_comment_like) {
                moreOptionsDialog.dismiss();
                openFeedDetails();

            } else if (optId == StringResourceIds.str_view_link) {
                moreOptionsDialog.dismiss();
                showLinkChooser();

            } else if (optId == StringResourceIds.str_delete) {
                moreOptionsDialog.dismiss();
                showDeleteDialog();

            } else if (optId == StringResourceIds.str_add_a_task) {
                moreOptionsDialog.dismiss();
                openTaskDetails();

            } else if (optId == StringResourceIds.view_wiki
                    || optId == StringResourceIds.view_post
                    || optId == StringResourceIds.view_blog
                    || optId == StringResourceIds.view_page) {
                moreOptionsDialog.dismiss();
                openFeedDetailActivity();

            } else if (optId == StringResourceIds.view_task) {
                moreOptionsDialog.dismiss();
                openTaskFromLink(selectedFeed);

            } else if (optId == StringResourceIds.view_idea) {
                moreOptionsDialog.dismiss();
                openIdea(selectedFeed);

            } else if (optId == StringResourceIds.view_idea_camp) {
                moreOptionsDialog.dismiss();
                openCampaign(selectedFeed);

            } else if (optId == StringResourceIds.str_flag_this_feed) {
                moreOptionsDialog.dismiss();
                EngageUiUtils.showFlagFeedDialog(projectWall, "3", selectedFeed.messageId, projectWall, selectedFeed.projectId);
            } else if (optId == StringResourceIds.str_hide_feed) {
                moreOptionsDialog.dismiss();
                hideFeed();
            }
        }
    }

    /**
     * Resolves the host from the attached activity when the field is still null. The field is
     * never set back to null in this class, so a null result only happens before the fragment has
     * been attached.
     */
    public ProjectWallScreen getWallScreen() {
        if (projectWall == null) {
            projectWall = (ProjectWallScreen) getActivity();
        }

        return this.projectWall;
    }
}
