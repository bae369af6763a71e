/*
 * Shows one feed item or direct-message conversation with its comments, reactions, poll, quiz,
 * event, award and approval sections, and lets the user act on them. onCreate reads the launch
 * extras and onResume calls loadFeedDetails, which either draws the item from FeedCache or asks
 * the server for it. Server answers arrive in intercept, which turns each request type into a
 * handler Message (what 1, arg1 the type, arg2 3 for success or 4 for error); handleMessage then
 * redraws the affected parts, most often through setFeedDetailsData2 followed by
 * showPrivacyPolicyIfNeeded. Comments, votes, likes and RSVPs are applied to the local FeedItem
 * and redrawn before the request completes, and several error paths roll those changes back. The
 * fields feedItem, headerView, commentList, commentStartIndex and selectedComment are shared by
 * almost every method, so headerView must be found and feedItem set before any bind method runs.
 */
package com.ms.engage.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.util.Linkify;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;
import com.ms.engage.ColorResources;
import com.ms.engage.R;
import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.callback.InitCallback;
import com.ms.engage.callback.MapResultCallback;
import com.ms.engage.model.AppSettings;
import com.ms.engage.model.EngageCache;
import com.ms.engage.model.FeedCache;
import com.ms.engage.model.FeedItem;
import com.ms.engage.model.GroupChat;
import com.ms.engage.model.MailThread;
import com.ms.engage.model2.FeedActions;
import com.ms.engage.utils.ApiRequests;
import com.ms.engage.utils.DateTimeUtils;
import com.ms.engage.utils.EngageUiUtils;
import com.ms.engage.utils.EngageUtils;
import com.ms.engage.widget.ArrowPopupWindow;
import com.ms.engage.widget.HeaderBarManager;
import com.ms.engage.widget.MentionMultiAutoCompleteTextView;
import com.ms.engage.widget.piechart.ChartSlice;
import com.ms.engage.widget.piechart.PieChartListener;
import com.ms.engage.widget.recycler.EmptyRecyclerView;
import com.ms.engage.widget.recycler.LoadMoreListener;
import com.ms.engage.widget.reactions.ReactionView;
import com.ms.engage.widget.spans.LabelBackgroundSpan;

import im.ene.toro.PlayerSelector;
import im.ene.toro.ToroPlayer;

import im.ene.toro.widget.Container;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.request.ImageRequest;
import com.ms.engage.Engage;
import com.ms.engage.EngageApp;
import com.ms.engage.model.ColleagueCache;
import com.ms.engage.model.FeatureFlags;
import com.ms.engage.model.MediaAlbum;
import com.ms.engage.model.TeamsCache;
import com.ms.engage.model.UserProfile;
import com.ms.engage.reactactivity.RoosterReactActivity;
import com.ms.engage.utils.AppConstants;
import com.ms.engage.widget.NavigationWidgets;
import com.ms.engage.widget.PressFeedback;
import com.ms.engage.widget.TextAwesome;
import com.ms.engage.widget.ToastUtil;
import com.facebook.drawee.generic.RoundingParams;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.SuggestionSpan;
import android.widget.RelativeLayout;
import com.ms.engage.widget.mention.MentionListener;
import app.network.Interceptor2;
import java.util.HashMap;
import android.content.DialogInterface.OnCancelListener;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ExpandableListView.OnChildClickListener;
import com.ms.engage.model2.NetworkRequest;
import com.ms.engage.network.TransactionQManager;
import com.ms.engage.widget.spans.LabelBackgroundSpan;
import com.facebook.imagepipeline.image.ImageInfo;
import java.util.Iterator;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.RadioButton;
import com.ms.engage.model.AppLocks;
import com.ms.engage.model2.MangoReferences;
import com.ms.engage.widget.DeepLinkHandler;
import com.ms.engage.widget.IconDrawable2;
import com.ms.engage.widget.piechart.ChartData;
import com.ms.engage.widget.piechart.ChartUtils;
import com.ms.engage.widget.piechart.ChartValueFormatter;
import com.ms.engage.widget.piechart.PieChart;
import com.ms.engage.widget.piechart.PieChartData;
import com.ms.engage.widget.piechart.PieChartDataSet;
import com.ms.engage.widget.piechart.PieDataSetInterface;
import app.chat.Series;
import java.util.Map;
import android.os.AsyncTask;
import android.text.SpannableStringBuilder;
import android.text.style.ClickableSpan;
import android.text.style.RelativeSizeSpan;
import android.widget.ProgressBar;
import com.ms.engage.model.RecipientMessage;
import com.ms.engage.model.TaskCache;
import com.ms.engage.widget.CustomWebView;
import android.app.Activity;
import android.provider.CalendarContract;
import android.support.v7.app.AppCompatDialog;
import android.view.Gravity;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.support.v7.widget.CardView;
import android.widget.ListView;
import com.ms.engage.ArrayRes;
import java.util.Arrays;
import android.widget.Toast;
import com.ms.engage.communication.RequestFactory;
import com.ms.engage.widget.IconDrawable;
import com.ms.engage.widget.IconDrawable2;
import android.graphics.Typeface;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.util.TypedValue;
import java.util.Calendar;
import java.util.Date;
import android.os.Environment;
import app.network.Request2;
import app.network.Response2;
import com.ms.engage.model.FileItem;
import com.ms.engage.model.UnreadCounts;
import com.ms.engage.utils.StatusUtils;
import com.ms.engage.widget.piechart.ChartHighlight;
import com.ms.engage.communication.PushService;
import android.content.ActivityNotFoundException;
import android.text.Layout;
import android.text.Selection;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.AdapterView;

/**
 * The activity is its own click, dialog, refresh, chart, load-more, mention and reaction listener,
 * so one onClick and one handleMessage dispatch on view ids and message codes for all of those
 * sources.
 */
@SuppressLint({"ResourceAsColor", "NewApi"})
public class FeedDetailsView extends ActivityBase implements View.OnClickListener, DialogInterface.OnCancelListener,
        View.OnFocusChangeListener, MapResultCallback, InitCallback, ExpandableListView.OnChildClickListener,
        SwipeRefreshLayout.OnRefreshListener, PieChartListener, LoadMoreListener, MentionListener,
        ReactionView.OnReactionListener {

    // An ActionSpan whose tap does nothing; FeedLinkMovementMethod still selects its text on touch
    // down and reports the touch as handled, so the tap is not passed on to anything under the
    // span.
    public class EmptyClickSpan extends ActionSpan {
        public EmptyClickSpan(int ForegroundColor) {
            super(ForegroundColor);
        }

        @Override
        public void onClick2(View view) {
            // No implementation
        }
    }

    private final static String TAG = FeedDetailsView.class.getSimpleName();
    // onCreate replaces this with the result of EngageUtils.selectByDebuggable, which is given TAG
    // and "FDV" as its two choices.
    private static String logTag = "FDV";
    // Slice colours handed to the poll chart's data set in populatePieChart, one entry per colour
    // resource, in the order the slices are drawn.
    public static final int[] pieColors =  {  ColorResources.pie_c1, ColorResources.pie_c2,
            ColorResources.pie_c3, ColorResources.pie_c4, ColorResources.pie_c5,
            ColorResources.pie_c6, ColorResources.pie_c7, ColorResources.pie_c8,
            ColorResources.pie_c9, ColorResources.pie_c10 };
    // Taken from the "from_task" extra; when true, openTaskDetails finishes this screen instead of
    // opening the task screen on top of it.
    private boolean closeOnBack;
    private Button commentButton;
    private MentionMultiAutoCompleteTextView commentEditText;
    // Mention suggestion adapter built in setupMentionInput; handleMessage's 290 branch rebuilds
    // its items from all colleagues and teams when a mention search answer matches the last query.
    private MentionAdapter2 feedAdapter;
    // The overflow menu popup built in showActionMenu; every overflow choice in
    // MoreOptionsClickListener dismisses it before acting.
    private PopupWindow popupWindow;
    // The link the screen was opened with, from the intent's data string or the "LINK_URL" extra;
    // startLoginActivity passes it on to LoginView.
    private String linkUrl;
    // Holds the poll's checkboxes when the poll is multiple choice; submitPollVote reads it only
    // when voteRadioGroup is null.
    private LinearLayout checkboxLayout;
    // Holds the poll's radio buttons for single-choice polls; bindVoteOptions gives each button
    // its tag index as id, which submitPollVote sends as the chosen option.
    private RadioGroup  voteRadioGroup;
    private Dialog actionDialog;
    // The attachments dialog opened by showAttachmentDialog; answers of type 9 and push types 2
    // and 4 dismiss it when it is still added.
    private AttachmentsDialogFragment dialogFragment;
    // Set in onCreate from a server version check; when false, idea and campaign items open in
    // BaseWebView instead of IdeaDetailView or IdeaCampaignDetailActivity.
    private boolean ideaCampaignAllowed;
    // Header bar manager, created on the first setupToolbar call and reused; each later call
    // clears and re-adds its actions.
    private HeaderBarManager actionSheet;
    // Comment list adapter over commentList; setFeedDetailsData2 and showComments replace it with
    // a new instance each time they run.
    private FeedActionsPanel commentAdapter;
    // Read and then cleared by computePageCount for direct messages; while true it stops the extra
    // page from being added.
    private boolean isDetailsLoaded;
    private SwipeRefreshLayout swipeRefresh;
    // Marks whether bindReactionCount has already placed a visible icon in the current pass, so
    // later icons get the overlapping margin; bindReactions sets it false before each pass.
    private boolean firstReaction;
    // Set false by DataLoadTask before it waits and set true at the start of every intercept call,
    // which ends that wait.
    private boolean dataLoaded;
    // The launch intent's extras, kept so loadFeedDetails can read "eventID" and "noteID" for
    // notification launches.
    Bundle extras;
    private Dialog currentDialog;
    // The comment the user last acted on; intercept's error cases 123 and 319 roll back its marked
    // and liked state, and the handler uses its key to redraw or drop its row.
    private MailThread selectedComment;
    private Dialog optionsDialog;
    // Weak reference to this activity, passed as context and listener to helpers and requests;
    // onStart recreates it if it has been cleared.
    WeakReference<FeedDetailsView> activityRef;
    // Id of the item on show, from the "feedId" extra or, for a feed link, from the text after the
    // link's last '='.
    private String feedId;
    private EmptyRecyclerView recyclerView;
    private int selectedPosition;
    // Root of the details_item_layout; almost every bind method writes into it, so it has to be
    // found before they run. onDestroy clears it.
    private View headerView;
    // The item on show. It is replaced from FeedCache when a details answer is drawn, and most
    // methods read it without a null check once the screen is bound.
    public  FeedItem feedItem;
    /** The feed on show while this screen is resumed (PushService skips its notification). */
    public FeedItem feed;
    // True when the item is a GroupChat; it selects the direct-message paging, toolbar, menu and
    // comment box behaviour.
    private boolean isDirectMessage;
    // The watch category waiting to be applied, a single letter such as "U" or "N";
    // saveAcknowledgement acts only when it differs from feedItem.bucket.
    private String bookmarkCategory;
    private Dialog alertDialog;
    private Dialog deleteDialog;
    // The reaction popup for the feed or a comment; both show methods toggle it, and onStop
    // dismisses it if still showing.
    private ArrowPopupWindow bottomSheetDialog;
    // True when the screen was opened from a link; link launches fetch the item from the server
    // and skip the unread counter updates in the 136 handler.
    private boolean fromLink;
    // Last error body taken from a failed request in intercept; it is set to null when the error
    // code is "1003", which leaves no message to show.
    private String defaultErrorMessage = "";
    // URLs found in the body by collectUrls, offered by showLinkChooser and opened by openLink.
    private List<String> links = null;
    // The comments actually handed to the adapter: the full cached list for feeds, and for direct
    // messages possibly a five-comment window chosen by fillCommentList.
    private final Vector<MailThread> commentList = new Vector<>();
    // From the "COMPANY_NEWS_SCREEN" extra; it shows the headline header, uses a bold sender link
    // as title and skips the badge image.
    private boolean boldTitle = false;
    // feedKey of the item the user last liked or acknowledged; bindLikeControls clears it once the
    // acknowledged state is drawn for a matching item.
    private String lastAction = null;
    // True while the item is being fetched from the server; setFeedDetailsData2 runs
    // cacheAndTrackFeed only when it is false, and intercept's 136 success clears it.
    private boolean feedUnavailable = false;
    // From the "focusComments" extra; it keeps clearFocusAndScrollTop from scrolling to the top
    // and gives the poll chart focus.
    private boolean focusComments = false;
    // Tab the screen was opened from; cacheAndTrackFeed fills it from selectedIndex when empty and
    // sends it with the tracking request.
    private String fromTab = "";
    // Set by push type 3 for this item, by editing a comment and by stale-UI code 323; onResume
    // then reloads the item and leaving the screen releases the cached comments.
    private boolean forceReload = false;
    // Set when the poll comments screen (request 53) returns; onStart then skips registering with
    // PushService.
    private boolean isPaused = false;
    // Comment paging position: -1 when no page position is known yet, otherwise how many comments
    // are loaded, taken from the cache size or the server's "serverCommentsSize".
    private int commentStartIndex = -1;
    // From the "fromReadOnlyDMView" extra; it hides the status row, like controls and comment box,
    // and makes the comment adapter read-only.
    public boolean feedHidden = false;
    // True when the stored server version is at least 12.92; it enables the direct-message mute,
    // archive and mark-unread menu entries and comment reactions.
    private boolean archiveFlag = false;
    // True for server version 12.93 or later; it switches award items to the award preview,
    // enables mark-as-unread on feeds and makes watch a direct toggle.
    private boolean canFlag = false;
    // Direction of the last archive request, set by the menu before sending; intercept's 467 case
    // reads it to pick the archived or unarchived toast.
    private boolean archived = false;
    private boolean shareRequested = false;
    // Set for story-collection approval items; approve then opens the story share, decline the
    // story decline dialog, editing a comment opens story share, and the status row is hidden.
    private boolean hasPendingRefresh = false;
    // Overflow menu string ids, filled by buildMenuItems or buildMenuItems2 and then trimmed by
    // showActionMenu.
    private final ArrayList<Integer> menuItemIds = new ArrayList<>();
    private boolean listFlag = false;
    private ChartSlice selectedSlice = null;
	// Set in showPrivacyPolicyIfNeeded for quiz and survey items from EngageUtils.isTaskRequest;
	// it shows the manager's labels and the action button to the item's author.
	private boolean canManage;
	// Supplies the RSVP note that submitRsvp reads through getCommentText from its ed_comment
	// field.
	private Dialog dialog3;
	// Request type of the answer intercept is handling, used as arg1 of the messages it posts.
	private int feedPosition;
	// From the "FROM_NOTIFICATION" extra; notification launches refetch the item in
	// loadFeedDetails, and onResume clears the flag after posting -137 once.
	private boolean fromNotification2;
    // The poll slice last tapped; openPollComments reads its percentage, so onValueSelected stores
    // it before calling.
    private ChartSlice chartSlice;

    private boolean hasAttachment;
	private Dialog confirmDialog;
	private boolean isGroupFeedSelected;
    // Passed to LikeMembersListView by openLikeMembers.
    public boolean isReadOnlyView = false;
    private boolean pendingUpdate = false;
    private boolean stateChanged = false;
    // The RSVP dialog opened from the RSVP button; its cancel and submit buttons are handled in
    // onClick.
    private Dialog rsvpDialog;
	private int currentPosition;

    // Loads feedItem from FeedCache and returns true when the id is not cached, so a true result
    // tells the caller it must fetch the item from the server.
    private boolean storeFeedFromId(String id){
        feedItem = FeedCache.getInstance().findItem(id);
        Log.d(logTag, "storeFeedFromId()" + feedItem);
        return feedItem == null;
    }

    // Shows the subject row of a direct message; other feeds have none.
    private void updateFeedHeader() {
        // The subject row reads subtitle2, which only GroupChat has, so other items just hide the
        // row when it exists.
        if (isDirectMessage && feedItem instanceof GroupChat)
            bindDirectMessageSubject();
        else if (findViewById(ViewIds.dm_subject_layout) != null)
            findViewById(ViewIds.dm_subject_layout).setVisibility(View.GONE);
    }

    // A push that changed this feed while the screen was away (forceReload) fetches it again.
    private void refreshFeedIfNeeded() {
        if (forceReload && feedItem != null)
            loadFeed();
    }

    // Stops playback and clears this feed's notifications before the feed is dropped.
    private void cleanupFeed() {
        releasePlayers();
        cancelFeedNotification();
    }

    // Puts the feed's own comments back into the shown list, e.g. after a comment action failed.
    private void restoreComments() {
        // Unlike fillCommentList this copies every cached comment, with no five-comment window for
        // direct messages.
        commentList.clear();
        if (feedItem != null && feedItem.comments != null)
            commentList.addAll(feedItem.comments);
    }

    // One link opens directly and several are listed with the chosen index opened; when
    // collectUrls kept no link the list is empty, and openLink(0) then does nothing.
    private void showLinkChooser() {
        List<String> links = this.links;
        if (links != null) {
            if (links.size() > 1) {
                CharSequence[] sequences = new CharSequence[this.links.size()];
                this.links.toArray(sequences);
                new AlertDialog.Builder(activityRef.get(), R.style.AppCompatAlertDialogStyle).setTitle(getString(StringResourceIds.select_str))
                        .setItems(sequences, (dialog, which) -> openLink(which)).create().show();
            } else
                openLink(0);
        }
    }

    // Opens ShareScreen for story collection (request code 54) with the item's id and the
    // store-share flag.
    private void openStoryShare() {
        Intent intent = new Intent(activityRef.get(), ShareScreen.class);
        intent.putExtra("FILTER_STRING", "STORY_COLLECTION_REQUEST");
        intent.putExtra("feedId", feedItem.id);
        intent.putExtra("isStoreShare", true);
        // Each launch of another screen from here sets isExternalLaunch before starting it.
        isExternalLaunch=true;
        startActivityForResult(intent, 54);
    }

    // Asks the server for the item again; feedUnavailable marks the fetch as in flight so
    // setFeedDetailsData2 waits with cacheAndTrackFeed until the answer is drawn.
    private void startFeedShare() {
        shareRequested = true;
        feedUnavailable = true;
        ApiRequests.getFeedDetails(activityRef.get(),activityRef.get(),feedId,false);
    }

    // Releases each playing Toro player in the header's attachment gallery and then in the
    // comments list; either container can be missing before the header is bound, hence the null
    // checks.
    private void releasePlayers(){
        if(headerView!=null) {
            Container attachmentRepoContainer = (Container) headerView.findViewById(ViewIds.attachment_gallery_with_img_repository);
            if (attachmentRepoContainer != null) {
                for (ToroPlayer player : attachmentRepoContainer.filterBy(Container.Filter.PLAYING)) {
                    player.release();
                }
            }
        }
        if(recyclerView!=null) {
            for (ToroPlayer player : recyclerView.filterBy(Container.Filter.PLAYING)) {
                player.release();
            }
        }
    }

    // Clears the shared dashboard notification, which uses the dynamic_dashboard layout id as its
    // notification id, and then the notifications EngageCache tracks for this feed id.
    private void cancelFeedNotification(){
        NotificationManager notificationManager = (NotificationManager) FeedDetailsView.this.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null)
            notificationManager.cancel(R.layout.dynamic_dashboard);

        if(feedId != null)
            EngageCache.cancelNotifications(notificationManager, feedId);
    }

    // Opens ShareScreen with share value 207 for the comment in selectedComment, which must be set
    // first; onCommentActionClicked sets it before calling this.
    private void shareComment() {
        Intent intent = new Intent(activityRef.get(), ShareScreen.class);
        intent.putExtra("shareValue", 207);
        intent.putExtra("feedId", feedId);
        intent.putExtra("commentId", selectedComment.id);
        intent.putExtra("data", "");
        isExternalLaunch=true;
        startActivity(intent);
    }

    // Hands the comment box's draft, as plain text, to ShareScreen with share value 224 and clears
    // the box; request code 52 makes onActivityResult redraw the toolbar and recipients.
    private void shareFeedWithText() {
        Intent intent = new Intent(activityRef.get(), ShareScreen.class);
        intent.putExtra("feedId", feedId);
        intent.putExtra("data", EngageUiUtils.spansToPlainText(commentEditText.getText()));
        intent.putExtra("shareValue", 224);
        isExternalLaunch=true;
        startActivityForResult(intent, 52);
        commentEditText.setText("");
    }

    // The scroll is posted so it runs after the pending layout pass, and it is skipped when the
    // screen was opened to focus on comments.
    private void clearFocusAndScrollTop() {
        findViewById(ViewIds.nestedScroll).clearFocus();
        findViewById(ViewIds.nestedScroll).post(() -> {
            if (!focusComments)
                findViewById(ViewIds.nestedScroll).scrollTo(0, 0);
        });
    }

    // Shows progress, locks the item in FeedCache and asks the server to delete it; the delete
    // confirmation tagged TAG_DELETE reaches here. A failure to lock is only logged, so the delete
    // request still goes out.
    private void approveFeed() {
        ProgressDialogHelper.show(activityRef.get(),getString(StringResourceIds.processing_str),true,false,"1");
        try {
            FeedCache.getInstance().setLockedById(feedItem.messageId, true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        ApiRequests.deleteFeedById(feedItem,activityRef.get());
    }

    // Same locking step as approveFeed followed by ApiRequests.declineFeed; the hide-feed menu
    // entry calls it.
    private void declineFeed(){
        ProgressDialogHelper.show(activityRef.get(),getString(StringResourceIds.processing_str),true,false,"1");
        try {
            FeedCache.getInstance().setLockedById(feedItem.messageId, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ApiRequests.declineFeed(feedItem,activityRef.get());
    }

    // Runs once while FeedCache.extras lacks this id: it records the id (with the item, or "" when
    // there is none), clears isEditableFlag and sends the tracking request with from 9, the DM
    // flag and the tab.
    private void cacheAndTrackFeed() {
        if(!FeedCache.extras.containsKey(feedId)) {
            if(feedItem!=null){
                feedItem.isEditableFlag = false;
                isDirectMessage = (feedItem instanceof GroupChat);
            }
            Hashtable<String,Object> hashtable = new Hashtable<>();
            hashtable.put("from",9);
            hashtable.put("isDirectMessage",isDirectMessage);
            // With no tab passed, selectedIndex 1 gives "tab1" and 2 gives "tab3"; other values
            // leave fromTab empty.
            if(fromTab.length() == 0 && feedItem !=null && feedItem.selectedIndex != 0)
                if(feedItem.selectedIndex == 1)
                    fromTab = "tab1";
                else if(feedItem.selectedIndex == 2)
                    fromTab = "tab3";
            hashtable.put("fromTab",fromTab);
            ApiRequests.getWithParams(activityRef.get(),activityRef.get(),feedId,hashtable);
            FeedCache.extras.put(feedId,feedItem == null ? "": feedItem);
        }
    }

    // Only for a cached direct message: sets isEditableFlag, asks the server to mark it unread,
    // puts it at the front of FeedCache.stageItems and rebuilds the toolbar.
    private void restoreCachedFeed() {
        if (FeedCache.getItems().containsKey(feedId) && isDirectMessage)
        {
            if (feedItem != null)
                feedItem.isEditableFlag = true;
            ApiRequests.markFeedAsUnread(feedId, activityRef.get(), activityRef.get());
            FeedCache.stageItems.add(0, feedItem);
            setupToolbar();
        }
    }

    // Fills the approval card from the GroupChat's memberState, so callers check isApprovalFeed
    // first. FORM_SUBMISSION requests stop after hiding the add-reaction row; the rest show the
    // status icon, dates and rows for their action type.
    private void bindApprovalView() {
        findViewById(ViewIds.feed_status_outer_layout_add_reaction).setVisibility(View.INVISIBLE);
        FeedActions memberState = ((GroupChat) feedItem).memberState;
        if(memberState.getActionType().equalsIgnoreCase("FORM_SUBMISSION")){
            return;
        }
        findViewById(ViewIds.approveLayout).setVisibility(View.VISIBLE);

        if(!memberState.getPossibleActions().isEmpty()){
            findViewById(ViewIds.buttonLayout).setVisibility(View.VISIBLE);
        } else findViewById(ViewIds.buttonLayout).setVisibility(View.GONE);
        findViewById(ViewIds.approvalBtn).setOnClickListener(activityRef.get());
        findViewById(ViewIds.declineBtn).setOnClickListener(activityRef.get());
        ((TextView) findViewById(ViewIds.greetingMsg)).setText(Html.fromHtml(feedItem.text) +"\n" + memberState.getMessage());

        // Timestamps in seconds are padded to milliseconds
        String startTime = feedItem.body;
        // Example: a 10-digit "1600000000" becomes "1600000000000"; values of any other length are
        // parsed as they are.
        if (startTime.length() == 10)
            startTime = startTime + "000";
        String statusTime = memberState.getStatusDate();
        if (statusTime.length() == 10)
            statusTime = statusTime + "000";
        TextView icon = (TextView) findViewById(ViewIds.status);
        TextView approveDate = (TextView) findViewById(ViewIds.approvalCompletedDate);
        // The status picks icon and colour: "request" is pending, "approve" and "share_story" get
        // a green check with the status date, "expired" is grey, and any other status is drawn as
        // declined.
        if(memberState.getStatus().equalsIgnoreCase("request")){
            icon.setBackgroundResource(R.drawable.orange_circle);
            icon.setText(StringResourceIds.far_fa_exclamation);
            approveDate.setTextColor(ContextCompat.getColor(activityRef.get(),ColorResources.podcast_color));
            approveDate.setText(getString(StringResourceIds.pending, ""));
            if(memberState.getActionType().equalsIgnoreCase("STORY_COLLECTION_REQUEST")){
                ((TextView)findViewById(ViewIds.requestCloseLabel)).setText(StringResourceIds.str_request_story);
            }else
                ((TextView)findViewById(ViewIds.requestCloseLabel)).setText(StringResourceIds.str_request_pending);
        }
        else if(memberState.getStatus().equalsIgnoreCase("approve")){
            icon.setBackgroundResource(R.drawable.green_circle);
            icon.setText(StringResourceIds.far_fa_check);
            approveDate.setTextColor(ContextCompat.getColor(activityRef.get(),ColorResources.award_request_initiated_color));
            approveDate.setText(DateTimeUtils.getShortRelativeTime(Long.parseLong(statusTime)));
            ((TextView)findViewById(ViewIds.requestCloseLabel)).setText(StringResourceIds.str_request_completed);
        }else if(memberState.getStatus().equalsIgnoreCase("share_story")){
            icon.setBackgroundResource(R.drawable.green_circle);
            icon.setText(StringResourceIds.far_fa_check);
            approveDate.setTextColor(ContextCompat.getColor(activityRef.get(),ColorResources.award_request_initiated_color));
            approveDate.setText(DateTimeUtils.getShortRelativeTime(Long.parseLong(statusTime)));
            approveDate.setTextColor(ContextCompat.getColor(activityRef.get(),ColorResources.black));
            ((TextView)findViewById(ViewIds.requestCloseLabel)).setText(StringResourceIds.str_story_request_completed);
        }else if(memberState.getStatus().equalsIgnoreCase("expired")){
            icon.setBackgroundResource(R.drawable.gray_circle1);
            icon.setText(StringResourceIds.far_fa_times);
            approveDate.setTextColor(ContextCompat.getColor(activityRef.get(),ColorResources.grey));
            approveDate.setText(DateTimeUtils.getShortRelativeTime(Long.parseLong(statusTime)));
            ((TextView)findViewById(ViewIds.requestCloseLabel)).setText(StringResourceIds.str_request_expired);
        }
        else {
            icon.setBackgroundResource(R.drawable.red_circle);
            icon.setText(StringResourceIds.far_fa_times);
            approveDate.setTextColor(ContextCompat.getColor(activityRef.get(),ColorResources.red));
            approveDate.setText(DateTimeUtils.getShortRelativeTime(Long.parseLong(statusTime)));
            ((TextView)findViewById(ViewIds.requestCloseLabel)).setText(StringResourceIds.str_request_declined);
        }


        ((TextView)findViewById(ViewIds.approvalStartDate)).setText(DateTimeUtils.getShortRelativeTime(Long.parseLong(startTime)));



        // Story-collection requests set hasPendingRefresh, which sends the approve and decline
        // buttons to the story flows, and hide the award rows.
        if(memberState.getActionType().equalsIgnoreCase("STORY_COLLECTION_REQUEST")){
            hasPendingRefresh = true;
            ((TextView)findViewById(ViewIds.approvalBtnTxt)).setText(StringResourceIds.str_share_your_story);
            findViewById(ViewIds.approvalBtn).setTag("STORY_COLLECTION_REQUEST");
            findViewById(ViewIds.declineBtn).setTag("STORY_COLLECTION_REQUEST");
            ((TextView)findViewById(ViewIds.toAward)).setMovementMethod(FeedLinkMovementMethod.getInstance());
            findViewById(ViewIds.award_table_layout).setVisibility(View.GONE);
            findViewById(ViewIds.awardPointsLayout).setVisibility(View.GONE);
            findViewById(ViewIds.coreValueLayoutCell).setVisibility(View.GONE);
            findViewById(ViewIds.awardMessageLayout).setVisibility(View.GONE);
            setFormattedText(((TextView)findViewById(ViewIds.toAward)), memberState);
            // Disabling the item hides the comment box, since showPrivacyPolicyIfNeeded sets up
            // comment input only when isEnabled is true.
            feedItem.isEnabled = false;
        }
        else if(memberState.getActionType().equalsIgnoreCase("NOTE_APPROVAL")){
            ((TextView) findViewById(ViewIds.toAward)).setMovementMethod(FeedLinkMovementMethod.getInstance());
            ((TextView) findViewById(ViewIds.toAward)).setHighlightColor(0);
            // Note approvals show the note title as one NoteLinkAction span, tapped through
            // FeedLinkMovementMethod, and reuse the award rows for the current permission and
            // link-sharing state.
            LabelBackgroundSpan.Builder builder = new LabelBackgroundSpan.Builder(activityRef.get());
            builder.setPadding(2.0F);
            builder.setCornerRadius(0.0F);
            builder.setGravity(0);
            SpannableString spannableString = new SpannableString(memberState.getNoteTitle());
            spannableString.setSpan(new NoteLinkAction(FeedDetailsView.this, activityRef.get().getResources().getColor(ColorResources.theme_selector), memberState),0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(spannableString, activityRef.get().getResources().getColor(ColorResources.transparentColor));
            if (builder.partCount() != 0) ((TextView) findViewById(ViewIds.toAward)).setText(builder.build());
            ((TextView)findViewById(ViewIds.toTitle)).setText(getString(StringResourceIds.note));
            findViewById(ViewIds.approvalBtn).setTag("NOTE_APPROVAL");
            findViewById(ViewIds.declineBtn).setTag("NOTE_APPROVAL");
            ((TextView)findViewById(ViewIds.awardCat)).setText(memberState.getCurrentPermission());
            ((TextView)findViewById(ViewIds.awardCatTitle)).setText(getString(StringResourceIds.current_permission));
            ((TextView)findViewById(ViewIds.awardNameTitle)).setText(getString(StringResourceIds.str_link_sharing));
            ((TextView)findViewById(ViewIds.awardName)).setText(memberState.isLinkShare() ? EngageUtils.toTitleCase(getString(StringResourceIds.str_on)) :  getString(StringResourceIds.str_off));
            findViewById(ViewIds.awardPointsLayout).setVisibility(View.GONE);
            findViewById(ViewIds.coreValueLayoutCell).setVisibility(View.GONE);
            findViewById(ViewIds.awardMessageLayout).setVisibility(View.GONE);
             }else {
            // Other requests tag both buttons with 525; showApproveDialog and showDeclineDialog
            // only look for "NOTE_APPROVAL", so this tag takes their award path.
            findViewById(ViewIds.approvalBtn).setTag(Integer.valueOf(525));
            findViewById(ViewIds.declineBtn).setTag(Integer.valueOf(525));
            ((TextView)findViewById(ViewIds.awardCat)).setText(memberState.getCategoryName());
            ((TextView)findViewById(ViewIds.awardName)).setText(memberState.getRecognitionName());
            ((TextView)findViewById(ViewIds.awardPoints)).setText(memberState.getTotalRewardPoints());
            ((TextView)findViewById(ViewIds.awardMessage)).setText(memberState.getMessage());
            ((TextView)findViewById(ViewIds.core_value_tab)).setText(AppSettings.coreValuesLabel);
            setFormattedText(((TextView)findViewById(ViewIds.toAward)), memberState);
            FlowLayout coreValueLayout = (FlowLayout) findViewById(ViewIds.core_values_approve_cell);

            // Core values show as chips when present; otherwise the whole core-value cell is
            // hidden.
            if(!memberState.getCoreValues().isEmpty()) {
                coreValueLayout.setVisibility(View.VISIBLE);
                EngageUiUtils.populateCoreValues(memberState.getCoreValues(), coreValueLayout, true, false,null);
            }else
                findViewById(ViewIds.coreValueLayoutCell).setVisibility(View.GONE);

        }
    }

    // Highlighted items that are not editable hide attachments, the same test that shows "tap to
    // view" in bindFeedContent; otherwise the layout shows only with at least one attachment.
    private void bindAttachments() {
        if (headerView != null) {
            LinearLayout attachmentsLayout = (LinearLayout) headerView.findViewById(ViewIds.attachments_layout);
            if (feedItem.isHighlighted && !feedItem.isEditable) {
                attachmentsLayout.setVisibility(View.GONE);
            } else {
                if (feedItem.attachments.size() > 0) {
                    attachmentsLayout.setVisibility(View.VISIBLE);
                    EngageUtils.showSortedAttachments(attachmentsLayout, feedItem, activityRef.get(), handler, feedItem.id, null);
                } else
                    attachmentsLayout.setVisibility(View.GONE);
            }
        }
    }

    private void bindDirectMessageSubject(){
        if(!((GroupChat)feedItem).subtitle2.isEmpty()){
            findViewById(ViewIds.dm_subject_layout).setVisibility(View.VISIBLE);
                ((TextView)findViewById(ViewIds.dm_subject)).setText(getString(StringResourceIds.str_subject) + ":");
                ((TextView)findViewById(ViewIds.dm_subject_txt)).setText(((GroupChat) feedItem).subtitle2);
                // Linkify turns web addresses, phone numbers and email addresses in the subject
                // into tappable links.
                Linkify.addLinks((TextView)findViewById(ViewIds.dm_subject_txt), Linkify.ALL);
        }
        else {
                findViewById(ViewIds.dm_subject_layout).setVisibility(View.GONE);
        }
    }



	// Main router once feedItem is set. It returns false when there is no item (the screen closes)
	// or for types 8, 9, 11 and 15, which hand off to PageDetailActivity (15) or
	// NewReaderPostDetailActivity; types 3, 13 and 12 also hand off and finish but return true.
	// All other items bind toolbar, comments and header here, and callers continue with
	// showPrivacyPolicyIfNeeded only on true.
	private boolean setFeedDetailsData2() {
		Log.d(logTag, "setFeedDetailsData() - " + feedItem);

		// While a fetch is in flight feedUnavailable is true and tracking waits; intercept clears
		// the flag on a successful 136 answer, so tracking runs when that answer is drawn.
		if (!feedUnavailable)
			cacheAndTrackFeed();

		if (feedItem == null) {
			ToastUtil.show(activityRef.get(), getString(StringResourceIds.feed_details_unavailable), 0);
			isExternalLaunch = true;
			finish();
			return false;
		}
		// Ideas open IdeaDetailView by feedKey, or the web view when native idea screens are not
		// allowed; the screen finishes either way.
		if (feedItem.typeIndex == 3) {

			if (!ideaCampaignAllowed) {
				openWebLink();
			} else {
				Intent intent = new Intent(activityRef.get(), IdeaDetailView.class);
				intent.putExtra("id", feedItem.feedKey);
				isExternalLaunch = true;
				startActivity(intent);
			}
			finish();
		} else if (feedItem.typeIndex == 13) {

			if (!ideaCampaignAllowed) {
				openWebLink();
			} else {
				// The campaign id is the URL's last path segment, so ".../campaign/42" gives "42";
				// mobileUrl is preferred over url.
				String url = (feedItem.mobileUrl != null) ? feedItem.mobileUrl : feedItem.url;
				Intent intent = new Intent(activityRef.get(), IdeaCampaignDetailActivity.class);
				String id = url.substring(url.lastIndexOf("/") + 1);
				intent.putExtra("id", id);
				isExternalLaunch = true;
			    startActivity(intent);
			}
			finish();
		} else if (feedItem.typeIndex != -1 && (feedItem.typeIndex == 11 || feedItem.typeIndex == 8 || feedItem.typeIndex == 15 || feedItem.typeIndex == 9)) {
			// These types leave this screen for a dedicated reader; typeIndex 15 chooses
			// PageDetailActivity.
			Intent intent = new Intent(activityRef.get(), feedItem.typeIndex == 15 ? PageDetailActivity.class  : NewReaderPostDetailActivity.class);
			String url = (feedItem.mobileUrl != null && feedItem.mobileUrl.length() > 0 && feedItem.mobileUrl.contains("https://")) ? feedItem.mobileUrl : "https://" + feedItem.mobileUrl;

			url = (feedItem.mobileUrl == null) ? this.feedItem.url : url;

			intent.putExtra("url", url);
			intent.putExtra("feed_id", feedItem.feedKey);
			intent.putExtra("id", url.substring(url.lastIndexOf("/") + 1));
			intent.putExtra("isTemp", true);
			intent.putExtra("post_type", feedItem.kindCode);
			intent.putExtra("headertitle", this.feedItem.isAnonymous != null ? feedItem.isAnonymous : "");
			intent.putExtra("showHeaderBar", true);

			isExternalLaunch = true;

			finish();
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			return false;
		}
		else if (feedItem.typeIndex != -1 && feedItem.typeIndex == 12) {


				// Type 12 hands off to RoosterReactActivity with the event id in endInfo and the
				// organizer name in label, then closes.
				Intent intent = new Intent(activityRef.get(), RoosterReactActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("eventID", feedItem.endInfo);
				intent.putExtra("screenType", "showeventdetails");
				intent.putExtra("OrganizerName",feedItem.label);
				isExternalLaunch = true;
				startActivity(intent);
				finish();
		}
		else {
			// Acknowledgement items (typeIndex 4) and secret items are acknowledged on open unless
			// isAnonymousFlag is set, the flag bindLikeControls draws as already acknowledged.
			if (feedItem.typeIndex == 4 || feedItem.isSecret) {
				if(!feedItem.isAnonymousFlag)
					handleFeedAction(feedItem, "ALL");
			}

			// The toolbar comes first, and headerView is found here if nothing earlier found it,
			// because the calls below write into it.
			setupToolbar();
			if (headerView == null) {
				headerView = findViewById(ViewIds.details_item_layout);
			}
			hideJoinHuddle();
			updateFeedHeader();

			// For feeds, commentStartIndex becomes 0 when every reply is already cached, which
			// hides load-more in updateCommentLoadState; direct messages start at -1.
			if (!isDirectMessage) {
				if (feedItem != null && feedItem.replyCount2 == feedItem.comments.size()) {
					commentStartIndex = 0;
				}
			} else {
				commentStartIndex = -1;
			}

			// Polls ("O") keep no comment list; every other kind gets the recycler, created once
			// and reused on later calls.
			if (feedItem.kindCode != null && !feedItem.kindCode.equalsIgnoreCase("O")) {

				if (recyclerView == null) {
					recyclerView = findViewById(ViewIds.comments_recycler_id);
					recyclerView.setVisibility(View.VISIBLE);
					recyclerView.setNestedScrollingEnabled(false);
					// Nested scrolling is off and the layout manager auto-measures, so the list
					// sizes to its content and the outer nestedScroll scrolls the whole page.
					RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
					layoutManager.setAutoMeasureEnabled(true);
					recyclerView.setLayoutManager(layoutManager);
					layoutManager.setMeasurementCacheEnabled(true);
					recyclerView.setPlayerSelector(PlayerSelector.DEFAULT);
				}

				commentAdapter = new FeedActionsPanel(activityRef.get(), activityRef.get(), activityRef.get(), R.layout.feed_comment_item, commentList, handler, isOpenFeed(), activityRef.get());
				// updateCommentLoadState reads both headerView and commentAdapter, so it must
				// follow the adapter's creation.
				updateCommentLoadState();
				commentAdapter.setFeed(feedItem.feedKey);
				commentAdapter.setReadOnly(feedHidden);
				commentAdapter.setShowReactions(archiveFlag);
				recyclerView.setAdapter(commentAdapter);
				recyclerView.setPlayerSelector(PlayerSelector.DEFAULT);
				recyclerView.setCacheManager(commentAdapter);
				// Stops the outer scroll's parent from stealing touches that belong to the nested
				// scroll.
				findViewById(ViewIds.nestedScroll).getParent().requestDisallowInterceptTouchEvent(true);
			}
			
			// Records that a details screen is open; onDestroy writes false to the same
			// preference.
			final SharedPreferences prefs = getSharedPreferences(AppConstants.pulsePrefName, 0);			
			final SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean("in_details_view", true);
			editor.commit();
		
			clearFocusAndScrollTop();

			bindToUsers();
			
			// Direct messages load their first comment page at once through loadNextPage.
			if (isDirectMessage) {
				loadNextPage();
			}
			if (!boldTitle) {
				hideBookmarkIcon(feedItem);

				// Message what 2, arg1 -135 with arg2 2 makes handleMessage call
				// StatusUtils.handleStatus.
				Message msg = handler.obtainMessage(2,-135,2);
				handler.sendMessage(msg);
			}
			findViewById(ViewIds.feed_details_swipeRefreshLayout).setVisibility(View.VISIBLE);
			// Read-only conversations cannot be refreshed by pulling.
			if(feedHidden && isDirectMessage) {
				swipeRefresh.setEnabled(false);
			}
		}
		// Approval items draw their approval card last, over what the generic bind produced.
		if(isApprovalFeed()){
			bindApprovalView();
			recyclerView.setVisibility(View.VISIBLE);
		}
		return true;
	}

	// Decides where the item comes from. An uncached item goes to handlePushIntent, and link
	// launches return before setupMentionInput. A cached GroupChat is refetched when dirty without
	// memberState or when it is a pending approval request, otherwise drawn. Notification launches
	// always refetch, after posting -137 to open an event or note screen when the extras name one.
	private void loadFeedDetails() {
		if(!fromNotification2) {
			
			if(storeFeedFromId(feedId)) {
				if (fromLink) {
					getIntent().removeExtra("FROM_LINK");
					handlePushIntent();
					return;
				} else {
					handlePushIntent();
				}
			} else if (feedItem instanceof GroupChat) {
				isDirectMessage = true;
				final GroupChat dmgroup = (GroupChat) feedItem;
				// Both cases need a fresh copy from the server: a dirty chat whose member state is
				// missing, or an approval whose state is still "request".
				if ((dmgroup.isDirty && dmgroup.memberState == null) || (isApprovalFeed() && dmgroup.memberState.getStateName().equals("request"))) {
					findViewById(ViewIds.progress_large).setVisibility(View.VISIBLE);
					findViewById(ViewIds.feed_details_swipeRefreshLayout).setVisibility(View.GONE);
					feedUnavailable = true;
					ApiRequests.getFeedDetails(activityRef.get(), activityRef.get(), feedId, false);
				} else {
					setFeedDetailsData2();
				}
			} else if(fromLink || fromNotification2) {
				feedUnavailable = true;
				ApiRequests.getFeedDetails(activityRef.get(),activityRef.get(), feedId, false);
			} else {
				setFeedDetailsData2();
			}
		}else{
			// The large progress replaces the content until the details answer arrives;
			// intercept's -134 message or the 136 branch hides it again.
			findViewById(ViewIds.progress_large).setVisibility(View.VISIBLE);
			findViewById(ViewIds.feed_details_swipeRefreshLayout).setVisibility(View.GONE);
			getIntent().removeExtra("FROM_NOTIFICATION");
			if(extras != null && extras.getString("eventID") != null) {
				// arg2 -137 with an event id makes handleMessage open RoosterReactActivity and
				// finish.
				handler.sendMessage(handler.obtainMessage(2, -137, -137, extras != null ? extras.getString("eventID") : ""));
			}
			else if(extras != null && extras.getString("noteID") != null)
			{
				// arg2 -215 with a note id makes handleMessage open NotesDetailsViewKt and finish.
				handler.sendMessage(handler.obtainMessage(2, -137, -215, extras != null ? extras.getString("noteID") : ""));

			}
                feedUnavailable = true;
			ApiRequests.getFeedDetails(activityRef.get(), activityRef.get(), feedId, false);
		}
		// The comment box is prepared for every path except the link case that returned above.
		setupMentionInput();
	}

	private void hideLockIcon() {
		((ImageView)headerView.findViewById(ViewIds.lock_img)).setVisibility(View.GONE);
	}

	// Shows load-more only when the comment count row is visible and paging is at -1 or at least
	// 20 comments are loaded (one full page); with Engage.serverType "NTO" the footer stands in
	// for it. Example: a feed at index 20 shows it, one at 5 hides it.
	private void updateCommentLoadState() {
		if (!isDirectMessage) {
			if (headerView.findViewById(ViewIds.comment_txt_count).getVisibility() == View.VISIBLE && (commentStartIndex >= 20 || commentStartIndex == -1)) {
				if (Engage.serverType.equalsIgnoreCase("NTO")) {
					commentAdapter.setFooterVisible(true);
				} else {
					commentAdapter.setLoadMoreVisible(true);
				}
			} else {
				commentAdapter.setLoadMoreVisible(false);
				commentAdapter.setFooterVisible(false);
			}
		} else {
			// Direct messages also hide it once commentStartIndex equals replyCount2, meaning
			// every reply is loaded.
			if (headerView.findViewById(ViewIds.comment_txt_count).getVisibility() == View.VISIBLE && (commentStartIndex >= 20 || commentStartIndex == -1) && commentStartIndex != feedItem.replyCount2) {
				if (Engage.serverType.equalsIgnoreCase("NTO")) {
					commentAdapter.setFooterVisible(true);
				} else {
					commentAdapter.setLoadMoreVisible(true);
				}
			} else {
				commentAdapter.setLoadMoreVisible(false);
				commentAdapter.setFooterVisible(false);
			}
		}
	}

	// Rebuilds the header-bar actions from scratch on each call. Read-only conversations get only
	// a "most recent" title and return early, with no overflow icon. Otherwise the pin row shows
	// Watch, or Unwatch with the pin turned 45 degrees when isFlaggedFlag is set, and the overflow
	// icon is added last.
	private void setupToolbar() {
		if(actionSheet == null) {
			final Toolbar toolbar = (Toolbar)findViewById(ViewIds.headerBar);
			actionSheet = new HeaderBarManager(activityRef.get(), toolbar);
		}
		actionSheet.clearAllActions();
		if (isDirectMessage) {
			if (!feedHidden) {
				actionSheet.setHtmlTitle("", activityRef.get(), true);
				if(feedItem!=null) {
					GroupChat groupChat = (GroupChat) feedItem;
					// A muted chat shows a bell-slash icon; its ic_mute tag sends taps on it to
					// loadFeed in onClick.
					if (groupChat.isMuted3)
						actionSheet.addIconAction(R.drawable.ic_mute, StringResourceIds.far_fa_bell_slash, activityRef.get());

					findViewById(ViewIds.feed_status_outer_layout_pin_it).setVisibility(View.VISIBLE);
					TextAwesome pin = findViewById(ViewIds.pin_icon_view);
					if (!feedItem.isFlaggedFlag) {
						pin.setRotation(0.0f);
						((TextView) findViewById(ViewIds.pin_btn)).setText(getString(StringResourceIds.str_watch));
					} else {
						pin.setRotation(45.0f);
						((TextView) findViewById(ViewIds.pin_btn)).setText(getString(StringResourceIds.str_dm_unwatch_it));
					}
					findViewById(ViewIds.feed_status_outer_layout_pin_it).setOnClickListener(this);
				}
			} else {
				actionSheet.setHtmlTitle(getString(StringResourceIds.str_most_recent), activityRef.get(), true);
				return;
			}
		} else {
			// For feeds a null feedItem falls into the else branch and is drawn in the unwatch
			// state.
			findViewById(ViewIds.feed_status_outer_layout_pin_it).setVisibility(View.VISIBLE);
			TextAwesome pin = findViewById(ViewIds.pin_icon_view);
			if (null != feedItem && !feedItem.isFlaggedFlag) {
				pin.setRotation(0.0f);
				((TextView)findViewById(ViewIds.pin_btn)).setText(getString(StringResourceIds.str_watch));
			} else {
				pin.setRotation(45.0f);
				((TextView)findViewById(ViewIds.pin_btn)).setText(getString(StringResourceIds.str_dm_unwatch_it));
			}
			findViewById(ViewIds.feed_status_outer_layout_pin_it).setOnClickListener(this);
			actionSheet.setHtmlTitle("", activityRef.get(), true);
		}
		// The more_action tag on this icon makes onClick open showActionMenu.
		actionSheet.addIconAction(R.drawable.more_action, StringResourceIds.far_fa_ellipsis_v, activityRef.get());
	}

	private void hideJoinHuddle() {
		headerView.findViewById(ViewIds.join_huddle_layout).setVisibility(View.GONE);
	}

	// For notification or menu-drawer launches, restores the drawer selection to the stored
	// landing page (default AppConstants.typeTwo); FeedCache.selected is cleared in every case.
	private void resetMenuSelection() {
		if (fromNotification2 || (getIntent() != null && getIntent().hasExtra("from_menu_drawer"))) {
			NavigationWidgets.MenuDrawer.setSelectedIndex(getSharedPreferences(AppConstants.pulsePrefName,0).getInt("landing_page_index", AppConstants.typeTwo));
		}
		FeedCache.selected = null;
	}

	// Prepares the comment box with an empty mention adapter. Teams are offered in suggestions
	// unless the owning team has hideTeams set.
	private void setupMentionInput() {
		LinearLayout mentionComposeView = (LinearLayout)findViewById(ViewIds.bottom_comment_layout);

		commentEditText = ((MentionMultiAutoCompleteTextView)mentionComposeView.findViewById(ViewIds.write_Comment));
		mentionComposeView.setVisibility(View.VISIBLE);
		commentEditText.setText("");
		commentEditText.requestFocus();
		commentEditText.setComposeView(false);

		ArrayList<UserProfile> _autoCompleteUserList = new ArrayList<>();

		feedAdapter = new MentionAdapter2(this, _autoCompleteUserList, R.layout.mention_item_layout, commentEditText, activityRef.get(), commentEditText.getClickListener());
		MediaAlbum _team;
		// The team is looked up twice, and the second lookup feeds _team; a missing team also
		// falls to showing teams.
		if(feedItem != null && TeamsCache.getTeamById(feedItem.ownerId2) != null && (_team = TeamsCache.getTeamById(feedItem.ownerId2)) != null && _team.hideTeams) {
			feedAdapter.setShowTeams(!_team.hideTeams);
		} else {
			feedAdapter.setShowTeams(true);
		}
		commentEditText.setAdapter(feedAdapter);		
		// Focus shows the keyboard only while the box is visible.
		commentEditText.setOnFocusChangeListener((view, hasFocus) -> {
			if(hasFocus && commentEditText.getVisibility() == View.VISIBLE) {
				showKeyboard();
			}
		});
	}

	// Draws the author's avatar. A cached colleague gets a circle when the photo shape is 2, a
	// placeholder (name icon for typeIndex 18, profile icon otherwise) and the item's subCategory
	// as image URL unless hasChanges. An uncached author with an image URL is first cached as a
	// new UserProfile; without one the avatar is left as it was.
	private void bindProfileHeader() {
		String imgPath;
		String userID = feedItem.fromId;
		UserProfile profile = ColleagueCache.getColleague(userID);
		final SimpleDraweeView profileImg = (SimpleDraweeView) findViewById(ViewIds.profile_img);
		PressFeedback.enable(profileImg);
		profileImg.setOnClickListener(activityRef.get());
		if (null != profile) {
			profileImg.setVisibility(View.VISIBLE);
			if(EngageUtils.getPhotoShape(activityRef.get()) == 2) {
				RoundingParams hierarchy = profileImg.getHierarchy().getRoundingParams();
				if(hierarchy != null) {
					hierarchy.setRoundAsCircle(true);
					profileImg.getHierarchy().setRoundingParams(hierarchy);
				}
			}

			if(feedItem.typeIndex == 18) {
				profileImg.getHierarchy().setPlaceholderImage((EngageCache.createNameIcon(activityRef.get(), feedItem.label)));
			} else {
				profileImg.getHierarchy().setPlaceholderImage((EngageCache.createProfileIcon(activityRef.get(), profile)));
			}

			// hasChanges keeps the placeholder and clears the image; otherwise spaces in the URL
			// are escaped as %20 before parsing.
			if(!profile.hasChanges && feedItem.subCategory != null) {
				imgPath = feedItem.subCategory;
				imgPath = imgPath.replaceAll(" ", "%20");
				profileImg.setImageURI(Uri.parse(imgPath));
			} else {
				profileImg.setImageURI(Uri.EMPTY);
			}
			String statusText = profile.statusText;

			TextView statusTextLabel = (TextView) findViewById(ViewIds.status_text_img);
			
			ImageView imgPresence = (ImageView) findViewById(ViewIds.presence_bottom_imageview);
			final SharedPreferences prefs = getSharedPreferences(AppConstants.pulsePrefName, 0);
			String myPresence = prefs.getString("self_presence", "Offline");
			// Presence is hidden when the current user is offline or the feature is off; the
			// status text label stays hidden in both branches.
			if (myPresence.equalsIgnoreCase("Offline") || !EngageUtils.isFeatureEnabled(profile)) {
				statusTextLabel.setVisibility(View.GONE);
				imgPresence.setVisibility(View.GONE);
			} else {
				statusTextLabel.setText(profile.statusText);
				statusTextLabel.setVisibility(View.GONE);
				imgPresence.setImageResource(EngageUiUtils.getPresenceIcon(profile));
				// "On mobile" and "Online on mobile" statuses use the mobile bullet and set the
				// cached profile's presenceCode to 3.
				if ((statusText.length() != 0 && statusText.equalsIgnoreCase("On mobile")) || statusText.equalsIgnoreCase("Online on mobile")) {
					imgPresence.setImageResource(R.drawable.onmobile_bullet);
					profile.presenceCode = 3;
				}
			}
		} else {
			String userName = feedItem.label;
			String profileImage = feedItem.subCategory;
			if(profileImage != null && profileImage.length() > 0) {
				profileImg.setVisibility(View.VISIBLE);
				
				// The new profile keeps the image URL in headline and is cached so later lookups
				// find it.
				profile = new UserProfile(userID, userName);
				profile.presenceCode = 1;
				profile.statusText = "";
				profile.namePrefix = "";
				profile.headline = feedItem.subCategory;	
				profile.avatar = null;
				ColleagueCache.cacheColleague(profile);
				// A default image path counts as a change, so the placeholder is kept rather than
				// loading that path.
				profile.hasChanges = EngageUtils.isDefaultImagePath(profile.headline);

				if(EngageUtils.getPhotoShape(activityRef.get()) == 2) {
					RoundingParams hierarchy = profileImg.getHierarchy().getRoundingParams();
					if (hierarchy != null) {
						hierarchy.setRoundAsCircle(true);
						profileImg.getHierarchy().setRoundingParams(hierarchy);
					}
				}
				profileImg.getHierarchy().setPlaceholderImage((EngageCache.createNameIcon(activityRef.get(), feedItem.label)));
				
				if(!profile.hasChanges && feedItem.subCategory != null) {
					imgPath = feedItem.subCategory;
					imgPath = imgPath.replaceAll(" ", "%20");
					profileImg.setImageURI(Uri.parse(imgPath));
				} else {
					profileImg.setImageURI(Uri.EMPTY);
				}
			}
		}
	}

	// Opens the task screen prefilled from this feed.
	private void storeRecentModels() {
		// Nothing opens unless the app type is 1 or FeatureFlags.enabled is set.
		if (feedItem == null || !(EngageApp.getAppType() == 1 || FeatureFlags.enabled)) {
			return;
		}
		Intent intent = new Intent(activityRef.get(), AdvancedTaskDetails.class);
		intent.putExtra("feed_to_task", true);
		intent.putExtra("feed_title", feedItem.text);
		intent.putExtra("feed_id", feedItem.feedKey);
		// A blank ownerId2 leaves out the project id, so the task screen opens without a project.
		if (feedItem.ownerId2 != null && feedItem.ownerId2.trim().length() > 0) {
			intent.putExtra("createTaskForProjectID", feedItem.ownerId2);
		}
		isExternalLaunch = true;
		startActivity(intent);
	}

	// For quiz ("QZ") and survey ("SU") items only, fills the tag rows, question count, action
	// button, end date, status line and taker list. It runs again when the quiz screen returns
	// with request 4000, so each part resets its own visibility.
	private void bindQuizView() {
		if (feedItem != null) {
			if (feedItem.kindCode != null && (feedItem.kindCode.equalsIgnoreCase("QZ") ||
					feedItem.kindCode.equalsIgnoreCase("SU"))) {

				String quizKindStr = getQuizKindLabel(feedItem.kindCode);
				// Only non-managers get the comment list made visible here.
				if (!canManage) {
					recyclerView.setVisibility(View.VISIBLE);
				}
				LinearLayout quizTextsLayout = (LinearLayout) headerView.findViewById(ViewIds.quiz_type_layout);
				if (canManage || feedItem.isFlagged || feedItem.isMuted) {
					quizTextsLayout.setVisibility(View.VISIBLE);
					if (feedItem.isFlagged) {
						((TextView) quizTextsLayout.findViewById(ViewIds.quiz_text1)).setText(StringResourceIds.mandatory_quiz);
						quizTextsLayout.findViewById(ViewIds.quiz_text1).setVisibility(View.VISIBLE);
					} else {
						quizTextsLayout.findViewById(ViewIds.quiz_text1).setVisibility(View.GONE);
					}
					if (canManage) {
						((TextView) quizTextsLayout.findViewById(ViewIds.quiz_text2)).setText(String.format(activityRef.get().getString(StringResourceIds.test_quiz), quizKindStr));
						quizTextsLayout.findViewById(ViewIds.quiz_text2).setVisibility(View.VISIBLE);
					} else {
						quizTextsLayout.findViewById(ViewIds.quiz_text2).setVisibility(View.GONE);
					}
					if (feedItem.typeIndex == 20 && feedItem.isMuted) {
						quizTextsLayout.findViewById(ViewIds.quiz_text3).setVisibility(View.VISIBLE);
					} else {
						quizTextsLayout.findViewById(ViewIds.quiz_text3).setVisibility(View.GONE);
					}
				} else {
					quizTextsLayout.setVisibility(View.GONE);
				}

				TextView quizCntTextView = (TextView) headerView.findViewById(ViewIds.quiz_question_count_view);
				TextView quizActionBtn = (TextView) headerView.findViewById(ViewIds.quiz_action_button);

				// Example: 1 gives "1 question" and 3 gives "3 questions"; 0 hides the count.
				if (feedItem.sharedCount != 0) {
					quizCntTextView.setVisibility(View.VISIBLE);
					quizCntTextView.setText(feedItem.sharedCount + " " + (feedItem.sharedCount == 1 ? getString(StringResourceIds.str_question) : getString(StringResourceIds.str_questions)));
				} else {
					quizCntTextView.setVisibility(View.GONE);
				}

				// status records which button was drawn (1 start, 2 resume, 3 view result, -1
				// none) so the status line below can match it.
				int status = -1;
				// Start needs an open item (isPromoted) not yet begun (selectedOptionIndex -1);
				// the author sees it only with canManage or typeIndex 20.
				if (feedItem.isPromoted && feedItem.selectedOptionIndex == -1 && (canManage || feedItem.typeIndex == 20 || !feedItem.fromId.equals(Engage.userId))) {
					quizActionBtn.setVisibility(View.VISIBLE);
					quizActionBtn.setText(String.format(getString(StringResourceIds.start_quiz), quizKindStr));
					quizActionBtn.setBackgroundColor(getResources().getColor(ColorResources.theme_color));
					quizActionBtn.setTextColor(getResources().getColor(ColorResources.white));
					quizActionBtn.setOnClickListener(v -> openQuizActivity(v, false, feedItem.kindCode));

					quizActionBtn.setTag(feedItem.feedId);
					PressFeedback.enable(quizActionBtn);
					status = 1;
				} else if (feedItem.isPromoted && feedItem.selectedOptionIndex == 0 && (canManage || feedItem.typeIndex == 20 || !feedItem.fromId.equals(Engage.userId))) {
					quizActionBtn.setVisibility(View.VISIBLE);
					quizActionBtn.setOnClickListener(v -> openQuizActivity(v, false, feedItem.kindCode));
					quizActionBtn.setTag(feedItem.feedId);
					quizActionBtn.setBackgroundColor(getResources().getColor(ColorResources.theme_color));
					quizActionBtn.setTextColor(getResources().getColor(ColorResources.white));
					quizActionBtn.setText(String.format(getString(StringResourceIds.str_resume_quiz), quizKindStr));
					PressFeedback.enable(quizActionBtn);
					status = 2;
				} else if (feedItem.kindCode.equals("QZ") && feedItem.selectedOptionIndex == 1 && (canManage || !feedItem.fromId.equals(Engage.userId))) {
					quizActionBtn.setVisibility(View.VISIBLE);
					quizActionBtn.setText(StringResourceIds.view_my_result);
					quizActionBtn.setBackground(getResources().getDrawable(R.drawable.quiz_feed_result_bg));
					quizActionBtn.setTextColor(getResources().getColor(ColorResources.theme_color));
					quizActionBtn.setOnClickListener(v -> openQuizActivity(v, true, feedItem.kindCode));
					quizActionBtn.setTag(feedItem.feedId);
					PressFeedback.enable(quizActionBtn);
					status = 3;
				} else {
					quizActionBtn.setVisibility(View.GONE);
					status = -1;
				}

				LinearLayout endLayout = (LinearLayout) headerView.findViewById(ViewIds.quiz_desc_layout);
				boolean isVisible = false;
				if (feedItem.endRemark != null && !feedItem.endRemark.isEmpty()) {
					endLayout.findViewById(ViewIds.quiz_desc_text).setVisibility(View.VISIBLE);
					((TextView) endLayout.findViewById(ViewIds.quiz_desc_text)).setText(Html.fromHtml(feedItem.endRemark));
					isVisible = true;

				} else {
					endLayout.findViewById(ViewIds.quiz_desc_text).setVisibility(View.GONE);
				}
				String endDateValue = "";
				String kindText = quizKindStr.toLowerCase();
				String dateString="";
				// isLiked carries the close time in milliseconds; closed items show the closed
				// notice and open ones the closing date.
				if (feedItem.isMuted2 && feedItem.isLiked != null && !feedItem.isLiked.isEmpty()) {
					endLayout.findViewById(ViewIds.quiz_end_date_text).setVisibility(View.VISIBLE);
					if (!feedItem.isPromoted) {
						//closed state
						dateString = "<font color='0xff1d1d'>" + String.format("<i>" + getString(StringResourceIds.quiz_closed), kindText) + "</i></font>";
					} else {
						//opened state
						dateString = String.format("<i>" + getString(StringResourceIds.quiz_closes), quizKindStr) + "</i> " + DateTimeUtils.formatFullDateTime(Long.parseLong(feedItem.isLiked));
					}
					endDateValue = dateString;
					((TextView) endLayout.findViewById(ViewIds.quiz_end_date_text)).setText(Html.fromHtml(endDateValue));
					isVisible = true;

				} else {
					// Without a close time, open items show no date line while closed ones still
					// show the closed notice.
					if (feedItem.isPromoted) {
						endLayout.findViewById(ViewIds.quiz_end_date_text).setVisibility(View.GONE);
					} else {
						//if not opened, always show closed date

						endLayout.findViewById(ViewIds.quiz_end_date_text).setVisibility(View.VISIBLE);
						dateString = "<font color='0xff1d1d'>" + String.format("<i>" + getString(StringResourceIds.quiz_closed), kindText) + "</i></font>";

						endDateValue = dateString;
						((TextView) endLayout.findViewById(ViewIds.quiz_end_date_text)).setText(Html.fromHtml(endDateValue));
						isVisible = true;
					}

				}
				// The status line is built only while the action button is shown, and its wording
				// follows the status value chosen above.
				String statusStr = "";
				if (quizActionBtn.getVisibility() == View.VISIBLE) {
					endLayout.findViewById(ViewIds.quiz_status_text).setVisibility(View.VISIBLE);
					statusStr += "<i>" + getString(StringResourceIds.str_your_status) + " ";
					if (feedItem.selectedOptionIndex == -1 && status == 1) {
						statusStr += getString(StringResourceIds.str_not_yet_taken) + (kindText) + "</i>";
					} else if (status == 2) {
						// Example: likedCount 3 and sharedCount 10 give "3/10" followed by the
						// answered label.
						statusStr += feedItem.likedCount + "/" + feedItem.sharedCount + " " + getString(StringResourceIds.str_questions_answered) + "</i>";

					} else if (status == 3) {
						if (feedItem.pinnedText != null && !feedItem.pinnedText.isEmpty()) {
							statusStr += getString(StringResourceIds.str_you_took) + " " + (kindText) + " " + getString(StringResourceIds.str_on) + " " + DateTimeUtils.formatFullDateTime(Long.parseLong(feedItem.pinnedText)) + "</i>";
						}

					}
					((TextView) endLayout.findViewById(ViewIds.quiz_status_text)).setText(Html.fromHtml(statusStr));
					isVisible = true;
				} else {
					endLayout.findViewById(ViewIds.quiz_status_text).setVisibility(View.GONE);
				}
				// A completed survey appends its own "you took" line to statusStr.
				if (feedItem.kindCode.equals("SU") && feedItem.selectedOptionIndex == 1) {
					endLayout.findViewById(ViewIds.quiz_status_text).setVisibility(View.VISIBLE);
					statusStr += "<i>" + getString(StringResourceIds.str_your_status) + " ";
					if (feedItem.pinnedText != null && !feedItem.pinnedText.isEmpty()) {
						statusStr += getString(StringResourceIds.str_you_took) + " " + (kindText) + " " + getString(StringResourceIds.str_on) + " " + DateTimeUtils.formatFullDateTime(Long.parseLong(feedItem.pinnedText)) + "</i>";
					}

					((TextView) endLayout.findViewById(ViewIds.quiz_status_text)).setText(Html.fromHtml(statusStr));
					isVisible = true;
				}

				if (isVisible) {
					endLayout.setVisibility(View.VISIBLE);
				} else {
					endLayout.setVisibility(View.GONE);
				}
				RelativeLayout playersLayout = (RelativeLayout) headerView.findViewById(ViewIds.quiz_players_layout);
				// pendingIds holds the takers' names; the row hides when it is empty.
				if (!feedItem.pendingIds.isEmpty()) {
					playersLayout.setVisibility(View.VISIBLE);

					String namesString = "";
					// With isMuted only a count is shown: the names plus the number in answerText,
					// so two names and "5" read as 7 users.
					if (feedItem.isMuted) {

						int cnt = feedItem.pendingIds.size();
						if (feedItem.answerText != null && !feedItem.answerText.isEmpty()) {

							cnt += Integer.parseInt(feedItem.answerText);
						}
						if (cnt == 1) {
							namesString = "<b>" + cnt + " " + getString(StringResourceIds.str_user) + "</b>" + " " + getString(StringResourceIds.str_has_taken) + " " + (kindText);
						} else {
							namesString = "<b>" + cnt + " " + getString(StringResourceIds.str_users) + "</b>" + " " + getString(StringResourceIds.str_have_taken) + " " + (kindText);
						}
					} else {
						// Otherwise the names are listed in bold, followed by "and N other(s)"
						// when answerText is above "0"; this branch also makes the row open the
						// takers list.
						StringBuilder names = new StringBuilder("<b>" + TextUtils.join(", ", feedItem.pendingIds) + "</b>");
						if (!feedItem.answerText.isEmpty() && !feedItem.answerText.equals("0")) {
							names.append(" ").append(getString(StringResourceIds.str_and)).append("<b>").append(" ").append(feedItem.answerText);
							names.append(feedItem.answerText.equals("1") ? " " + getString(StringResourceIds.other).toLowerCase() : " " + getString(StringResourceIds.others)).append("</b>").append(" ").append(getString(StringResourceIds.str_has_taken)).append(" ");
						} else {
							names.append(" ").append(feedItem.pendingIds.size() == 1 ? getString(StringResourceIds.str_has_taken) : getString(StringResourceIds.str_have_taken)).append(" ");
						}
						names.append(kindText);
						namesString = names.toString();
						playersLayout.setTag(feedItem.feedId);
						playersLayout.setOnClickListener(v -> openQuizPlayer(v, feedItem.kindCode));
					}
					((TextView) playersLayout.findViewById(ViewIds.quiz_players_txt)).setText(Html.fromHtml(namesString));

				} else {
					playersLayout.setVisibility(View.GONE);
				}
			}

		}
	}

	// Sends ApiRequests.archiveDirectMessage for the item; the menu sets archived first so
	// intercept's 467 case can pick the toast.
	private void openGalleryPicker() {
		ApiRequests.archiveDirectMessage((Interceptor2) activityRef.get(), feedItem, (Context) activityRef.get());

	}

	// Shows the like button and, when any of the six reaction counters is non-zero, the reaction
	// icons and their total. The counters map as count to like, listId to super like, replyCount
	// to haha, likeCount to yay, viewCount to wow and pageIndex to sad.
	private void bindReactions() {

		headerView.findViewById(ViewIds.like_count_layout).setVisibility(View.GONE);
		headerView.findViewById(ViewIds.like_icon_view).setVisibility(View.VISIBLE);
		headerView.findViewById(ViewIds.like_btn).setVisibility(View.VISIBLE);
		headerView.findViewById(ViewIds.like_btn).setOnClickListener(activityRef.get());
		// With all six counters at zero the reaction row is hidden.
		if (feedItem.count == 0 && feedItem.listId == 0 && feedItem.replyCount == 0
				&& feedItem.likeCount == 0 && feedItem.viewCount == 0
				&& feedItem.pageIndex == 0
		) {
			headerView.findViewById(ViewIds.reaction_view_holder).setVisibility(View.GONE);
		} else {
			firstReaction = false;
			headerView.findViewById(ViewIds.reaction_view_holder).setVisibility(View.VISIBLE);
			headerView.findViewById(ViewIds.feed_status_reaction_layout).setVisibility(View.VISIBLE);
			bindReactionCount(feedItem.count,
					headerView.findViewById(ViewIds.reaction_like_img));
			bindReactionCount(feedItem.replyCount,
					headerView.findViewById(ViewIds.reaction_haha_img));
			bindReactionCount(feedItem.likeCount,
					headerView.findViewById(ViewIds.reaction_yay_img));
			bindReactionCount(feedItem.viewCount,
					headerView.findViewById(ViewIds.reaction_wow_img));
			bindReactionCount(feedItem.listId,
					headerView.findViewById(ViewIds.reaction_superlike_img));
			bindReactionCount(feedItem.pageIndex,
					headerView.findViewById(ViewIds.reaction_sad_img));

			// Example: 3 likes and 2 wows give 5, shown through EngageUtils.formatCount.
			int reactionCount = feedItem.count + feedItem.listId + feedItem.pageIndex + feedItem.viewCount + feedItem.likeCount + feedItem.replyCount;
			final TextView reactionCountTextView = (TextView) headerView.findViewById(ViewIds.reaction_count_total);
			reactionCountTextView.setOnClickListener(activityRef.get());
			reactionCountTextView.setText(EngageUtils.formatCount(reactionCount));
		}

	}

	// Strips spell-check suggestion spans before text is copied. Plain strings pass through; a
	// Spanned that isn't Spannable is copied into a SpannableString so spans can be removed, and
	// that copy is returned.
	private CharSequence removeSuggestionSpans(CharSequence text) {
		if (text instanceof Spanned) {
			Spannable spannable;
			if (text instanceof Spannable) {
				spannable = (Spannable) text;
			} else {
				spannable = new SpannableString(text);
				text = spannable;
			}
			SuggestionSpan[] spans = spannable.getSpans(0, text.length(), SuggestionSpan.class);
			for (SuggestionSpan remove : spans) {
				spannable.removeSpan(remove);
			}
		}
		return text;
	}


	private void bindReactionCount(int reactionCount, View reactionView) {
		// Counts of zero or below hide the icon; the overlap margin below is given in pixels.
		if (reactionCount > 0) {
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) reactionView.getLayoutParams();
			// Every shown icon after the first overlaps the previous one.
			if (!firstReaction) {
				params.setMargins(0, 0, 0, 0);
				firstReaction = true;
			} else {
				params.setMargins(-20, 0, 0, 0);
			}
			reactionView.setVisibility(View.VISIBLE);
			reactionView.setOnClickListener(activityRef.get());
			reactionView.setLayoutParams(params);

		} else {
			reactionView.setVisibility(View.GONE);
		}
	}

	// Reads the reaction popup's tag map, whose "feed" or "comment" entry names the target and
	// "type" is "do" or "undo". A feed's "do" goes to handleFeedAction and "undo" to shareFeed; a
	// comment's go to applyCommentReaction or reactToComment. The local feedItem here shadows the
	// field.
	private void handleFeedTagAction(View v, String level) {
		HashMap<String, Object> params = (HashMap<String, Object>) v.getTag();
		FeedItem feedItem = (FeedItem) params.get("feed");
		String action = (String) params.get("type");
		MailThread reply = (MailThread) params.get("comment");
		bottomSheetDialog.dismiss();
		if (action.equalsIgnoreCase("do")) {
			if (feedItem != null)
				handleFeedAction(feedItem, level);
			else
				ApiRequests.applyCommentReaction(reply, (Interceptor2) activityRef.get(), level);
		} else if (action.equalsIgnoreCase("undo")) {

			if (feedItem != null)
				shareFeed(feedItem, level);
			else
				ApiRequests.reactToComment(reply, (Interceptor2) activityRef.get(), level);

		}
		// A feed reaction redraws the like controls; a comment reaction stops video playback and
		// refreshes the list.
		if (feedItem != null) {
			bindLikeControls(feedItem.kindCode);
		} else {
			if (commentAdapter != null) {
				uploadProfileImage();
				commentAdapter.refreshList();
			}
		}
	}

	// One row per pie slice under the chart; the adapter gets the same ChartSlice values, so rows
	// follow the slices' order.
	private void bindPollOptions(View v, ArrayList<ChartSlice> optValues) {
		RecyclerView optionsRecyclerView = (RecyclerView) v.findViewById(ViewIds.optionsRecycler);
		optionsRecyclerView.setVisibility(View.VISIBLE);
		optionsRecyclerView.setNestedScrollingEnabled(false);
		optionsRecyclerView.setLayoutManager(new LinearLayoutManager(activityRef.get()));
		PollOptionAdapter pollOptionAdapter = new PollOptionAdapter(activityRef.get(), optValues, activityRef.get());
		optionsRecyclerView.setAdapter(pollOptionAdapter);

	}

	// The view's tag holds the feed id; "QZ" opens QuizActivity and any other kind SurveyActivity.
	// Request code 4000 makes onActivityResult redraw the quiz section.
	private void openQuizActivity(View v, boolean isResultChart, String pollKind) {
		String feedItem = (String) v.getTag();
		Intent intent;
		if (pollKind.equals("QZ")) {
			intent = new Intent(activityRef.get(), QuizActivity.class);
		} else {
			intent = new Intent(activityRef.get(), SurveyActivity.class);
		}
		intent.putExtra("quizFeedID", feedItem);
		intent.putExtra("showResults", isResultChart);
		isExternalLaunch = true;

		startActivityForResult(intent, 4000);
	}


	// Maps a kind code of one or two letters to an icon; "P" and "G" share the post icon, and an
	// unknown code hides the view.
	private void setFeedTypeIcon(ImageView imageView, String icon) {
		imageView.setVisibility(View.VISIBLE);
		int resId;
		if (icon.equals("B")) {
			resId = R.drawable.gifts;
		} else if (icon.equals("K")) {
			resId = R.drawable.poke;
		} else if (icon.equals("I")) {
			resId = R.drawable.idea;
		} else if (icon.equals("E") && !canFlag) {
			resId = R.drawable.award;
		} else if (icon.equals("O")) {
			resId = R.drawable.poll;
		} else if (icon.equals("T")) {
			resId = R.drawable.task;
		} else if (icon.equals("P")) {
			resId = R.drawable.post;
		} else if (icon.equals("Q")) {
			resId = R.drawable.question;
		} else if (icon.equals("G")) {
			resId = R.drawable.post;
		} else if (icon.equals("M")) {
			resId = R.drawable.release;
		} else if (icon.equals("W")) {
			resId = R.drawable.wiki;
		} else if (icon.equals("V")) {
			resId = R.drawable.event;
		} else if (icon.equals("S")) {
			resId = R.drawable.idea_camp;
		} else if (icon.equals("TR")) {
			resId = R.drawable.tracker;
		}else if (icon.equals("C")) {
			resId = R.drawable.page_feed_icon;
		} else {
			imageView.setVisibility(View.GONE);
			return;
		}
		imageView.setImageResource(resId);
	}

	/*
	 * Sets up the comment box and its send button
	 */
	private void setupCommentInput(LinearLayout mCommentLayout)
	{
		// Send starts disabled; the text watcher below enables it and attaches this activity as
		// listener only for non-blank text, so whitespace cannot be sent.
		commentButton = (Button) mCommentLayout.findViewById(ViewIds.send_comment);
		commentButton.setEnabled(false);
		e.a.a.a.j();
		// Shows the keyboard on touch and forwards a click on touch down; returning false lets the
		// text view still handle the touch.
		commentEditText.setOnTouchListener((view, event) -> {
			showKeyboard();
			if(event.getAction() == MotionEvent.ACTION_DOWN)
				view.performClick();
			return false;
		});

		ImageView composeIcon = (ImageView) mCommentLayout.findViewById(ViewIds.compose_icon);

		// Polls and read-only conversations have no comment box.
		if((feedItem.kindCode != null && feedItem.kindCode.equalsIgnoreCase("O")) || (isDirectMessage && feedHidden) ) {
			mCommentLayout.setVisibility(View.GONE);
		}
		else {
			mCommentLayout.setVisibility(View.VISIBLE);

			// Question items ("Q") ask for a response and label the button "Post as", which leads
			// to showPostAsDialog.
			if(feedItem.kindCode != null && feedItem.kindCode.equalsIgnoreCase("Q")) {
				commentEditText.setHint(StringResourceIds.str_write_response);
				commentButton.setText(StringResourceIds.str_post_as);
			}

			else if(isDirectMessage) {
				// Direct messages other than kinds GM, B, K and E read "Reply to all".
				if (feedItem.kindCode != null && !feedItem.kindCode.equalsIgnoreCase("GM") && !feedItem.kindCode.equalsIgnoreCase("B") && !feedItem.kindCode.equalsIgnoreCase("K") && !feedItem.kindCode.equalsIgnoreCase("E")) {
					commentEditText.setHint(StringResourceIds.str_reply_to_all);
					commentButton.setText(StringResourceIds.reply);
				}
			}

			composeIcon.setOnClickListener(activityRef.get());

			// The same blank-text check runs in onTextChanged and afterTextChanged.
			commentEditText.addTextChangedListener(new TextWatcher() {
				@Override
				public void afterTextChanged(Editable s) {

					if(commentEditText.getText().toString().trim().length() == 0)
					{
						commentButton.setEnabled(false);
						commentButton.setOnClickListener(null);
					}
					else
					{
						commentButton.setEnabled(true);
						commentButton.setOnClickListener(activityRef.get());

					}
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					if(commentEditText.getText().toString().trim().length() == 0)
					{
						commentButton.setEnabled(false);
						commentButton.setOnClickListener(null);
					}
					else
					{
						commentButton.setEnabled(true);
						commentButton.setOnClickListener(activityRef.get());
					}
				}
			});

		}
	}

	private void setFormattedText(TextView txtView, FeedActions com){

            txtView.setMovementMethod(FeedLinkMovementMethod.getInstance());
            txtView.setHighlightColor(Color.TRANSPARENT); // prevent TextView change background when highlight

            LabelBackgroundSpan.Builder builder = new LabelBackgroundSpan.Builder(activityRef.get());
            builder.setPadding(2.0f);
            builder.setCornerRadius(0f);
            builder.setGravity(0);
            // Team actions use inset 2 and others 4.
            builder.setInset(com.isTeam() ? 2f : 4f);

        // A non-team action lists its colleagues; a team action lists each team as a
        // ProjectLinkAction and then its colleagues in parentheses.
        if (!com.isTeam()) {
			appendLinkedNames(com, builder);
        }
        else {

	        for (String key : com.getTeam().keySet()){
				SpannableString sBuilder = new SpannableString(key);
				sBuilder.setSpan(new ProjectLinkAction(this, activityRef.get().getResources().getColor(ColorResources.theme_selector), com, key), 0, sBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append(sBuilder, activityRef.get().getResources().getColor(ColorResources.transparentColor));
	        }

            if(!com.getColleagues().isEmpty()){
                builder.append("( ");
                appendLinkedNames(com, builder);
                builder.append(" ) ");
            }
        }

        // Text is replaced only when something was appended, so an empty action leaves the view's
        // earlier text.
        if (builder.partCount() != 0)
            txtView.setText(builder.build());

	}

	// Converts HTML with links and makes them tappable through LinkMovementMethod.
	@SuppressWarnings("SameParameterValue")
	private void setHtmlText(TextView txtView,String text)
	{
		txtView.setText(EngageUiUtils.fromHtmlWithLinks(text));
		txtView.setLinksClickable(true);
		txtView.setMovementMethod(LinkMovementMethod.getInstance());
	}

	/*
	 * load first image to feed
	 */
	private void loadFirstImage( final SimpleDraweeView image, View imageLayout, ArrayList<String> urls ){
		// Shows the first URL in imageLayout, resizing to the image's aspect ratio on both
		// intermediate and final loads; an empty list or empty first URL hides the layout. Tapping
		// opens the image viewer.
		if(!urls.isEmpty() && !urls.get(0).isEmpty()){
			imageLayout.setVisibility(View.VISIBLE);

			image.getHierarchy().setPlaceholderImage(R.drawable.placeholder_5);

			final BaseControllerListener<ImageInfo> listener = new BaseControllerListener<ImageInfo>(){
				@Override
				public void onIntermediateImageSet(final String imageRequestId, final ImageInfo imageInfo){
					super.onIntermediateImageSet(imageRequestId, imageInfo);
					setImageAspectRatio(image, imageInfo);
				}
				@Override
				public void onFinalImageSet(final String id, final ImageInfo imageInfo, final Animatable anim){
					Log.i("DraweeUpdate", "Image is fully loaded!");
					setImageAspectRatio(image, imageInfo);
				}
			};
			PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder();
			builder.setImageRequest(ImageRequest.fromUri( urls.get( 0 )));
			// Passing the old controller lets Fresco reuse it instead of building a new one.
			builder = builder.setOldController( image.getController( ));
			builder = builder.setAutoPlayAnimations(true);
			// A failed reload keeps the image already shown.
			builder = builder.setRetainImageOnFailure(true);
			builder = builder.setControllerListener(listener);
			final AbstractDraweeController controller = builder.build();

			if ( controller != null ){
				image.setController( controller );
			}

			image.setOnClickListener(v -> EngageUtils.openImageViewer(activityRef.get(), urls.get(0)));
		} else {
			imageLayout.setVisibility(View.GONE);
		}
	}

	/*
	 * Loads a user's profile image
	 */
	private void loadProfileImage(SimpleDraweeView image, UserProfile user){
		// Circles the image when the photo shape setting is 2, then shows the contact avatar as
		// placeholder.
		if(EngageUtils.getPhotoShape(activityRef.get()) == 2) {
			RoundingParams roundingParams = image.getHierarchy().getRoundingParams();

			if (roundingParams != null) {
				roundingParams.setRoundAsCircle(true);
				image.getHierarchy().setRoundingParams(roundingParams);
			}
		}

		image.getHierarchy().setPlaceholderImage(EngageCache.createContactAvatar(activityRef.get(), user));

		Uri uri = Uri.EMPTY;

		// Users with hasChanges, or with no headline, keep an empty URI so only the placeholder
		// shows.
		if (!user.hasChanges && user.headline != null)
			uri = Uri.parse(user.headline.replaceAll(" ","%20"));

		image.setImageURI(uri);
	}

	/*
	 * Set to aspect ratio of Gif on load complete
	 */
	private void setImageAspectRatio(SimpleDraweeView image, ImageInfo imageInfo ) {
		// Example: a 400 by 200 image gives ratio 2.0, so the view's height is half its width. The
		// gif layout then takes the view's current height, measured in the last layout pass.
		if(imageInfo != null){
			image.setAspectRatio(( float )imageInfo.getWidth() / imageInfo.getHeight());
			image.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
			View gifLayout = headerView.findViewById(ViewIds.gif_layout);
			gifLayout.getLayoutParams().height = image.getHeight();
		}
	}
	/*
	 * Loads images from urls Using Fresco
	 */
	private void loadImageUrl(SimpleDraweeView image, String imageUrl, int placeholderIcon) {
		// Escapes spaces and loads the URL over the placeholder; a null URL or any failure falls
		// through to the placeholder with an empty URI.
		if(imageUrl!= null) {
			try {
				imageUrl = imageUrl.replaceAll(" ", "%20");
				image.getHierarchy().setPlaceholderImage(ContextCompat.getDrawable(activityRef.get(), placeholderIcon));
				image.setImageURI(Uri.parse(imageUrl));
				return;
			} catch (Throwable ignored) {
			}
		}
		image.getHierarchy().setPlaceholderImage(ContextCompat.getDrawable(activityRef.get(), placeholderIcon));
		image.setImageURI(Uri.EMPTY);
	}

	/*
	 * displays a popup to user to either accept or decline answer in Q&A
	 */
	private void showAcceptAnswerDialog(MailThread answer) {
			// On accept, the first comment marked accepted is unmarked and sent as
			// "currentanswer", the new answer is marked and sent with action 321, moved to the top
			// of the comments and redrawn. A failed 321 answer redraws the comments again from the
			// handler.
			AlertDialog.Builder builder = new AlertDialog.Builder(activityRef.get(), R.style.AppCompatAlertDialogStyle);
			builder.setCancelable(true);
			builder.setTitle(getString(StringResourceIds.str_confirm));
			builder.setMessage(getString(StringResourceIds.accept_ans_msg));
			builder.setNegativeButton(getString(StringResourceIds.cancel_txt), (dialogInterface, i) -> dialogInterface.dismiss());
			builder.setPositiveButton(getString(StringResourceIds.str_accept), (dialog, which) -> {
				dialog.dismiss();
				// Only the first accepted answer found is cleared, which is enough while at most
				// one is marked.
				Iterator<MailThread> mit = feedItem.comments.iterator();
				MailThread previousAnswer = null;

				while(mit.hasNext()) {
					MailThread next = mit.next();

					if(next.isAcceptedAnswer) {
						next.isAcceptedAnswer = false;
						previousAnswer = next;
						break;
					}
				}

				HashMap<String, Object> userdata = new HashMap<>();
				userdata.put("newanswer", answer);
				userdata.put("feed", feedItem);
				if(null != previousAnswer) {
					userdata.put("currentanswer", previousAnswer);
				}
				answer.isAcceptedAnswer = true;
				ApiRequests.acceptOrUndoComment(activityRef.get(), 321, answer.commentKey, userdata);
				feedItem.comments.remove(answer);
				EngageCache.markOffline(feedItem.comments);
				feedItem.comments.insertElementAt(answer, 0);
				answer.previewHtml = EngageUiUtils.formatCommentStatus(answer, answer.sender, answer.messageId);

				showComments(feedItem.comments);
				feedItem.refreshStatus();
			});
			builder.show();
	}

	// Toggles the reaction popup for a comment: if it is showing it is dismissed, otherwise it is
	// shown at the anchor view.
	private void showCommentPopup(MailThread comment, View visibleView){
		bottomSheetDialog = EngageUiUtils.createReactionPopup(comment , this, this);
		if(bottomSheetDialog != null){
			if(bottomSheetDialog.isShowing())
				bottomSheetDialog.dismiss();
			else
				bottomSheetDialog.showAtAnchor(visibleView, 1, 3, true);
		}
	}

	// Edits a comment through ShareScreen with share value 218, its text and, for replies, the
	// parent id ("-1" marks a top-level comment). Story-collection items open the story share
	// instead.
	private void shareComment(MailThread comment, String feedId) {
		if(hasPendingRefresh)
			openStoryShare();
		else{
			final Intent mIntent = new Intent(this.activityRef.get(),ShareScreen.class);
			mIntent.putExtra("shareValue",	218);
			mIntent.putExtra("feedId",feedId);
			mIntent.putExtra("commentId",comment.commentKey);
			if(!comment.parentId.equalsIgnoreCase("-1"))
				mIntent.putExtra("parentCommentId",comment.parentId);
			mIntent.putExtra("data",comment.title);
			mIntent.putExtra("isComment",true);
			// the item is fetched again on return, with the edited comment
			forceReload = true;
			isExternalLaunch = true;
			startActivity(mIntent);
		}
	}



	// Opens the reaction members list for one comment after clearing the two shared EngageCache
	// lists. Six counts are passed: count, then reactionCount2 to reactionCount6; the result
	// returns as request 4.
	private void openReactionList(MailThread comment, String commentId, String reactionType) {
		EngageCache.reactionUsers.clear();
		EngageCache.reactionUsersExtra.clear();
		final Intent intent = new Intent(this.activityRef.get(),ListMemberReactionListView.class);
		intent.putExtra("feedId", feedId);
		intent.putExtra("commentId",commentId);
		intent.putExtra("type",reactionType);
		intent.putExtra("from", 1);
		final ArrayList<String> reactionsCount = new ArrayList<>();
		reactionsCount.add(String.valueOf(comment.count));
		reactionsCount.add(String.valueOf(comment.reactionCount2));
		reactionsCount.add(String.valueOf(comment.reactionCount3));
		reactionsCount.add(String.valueOf(comment.reactionCount4));
		reactionsCount.add(String.valueOf(comment.reactionCount5));
		reactionsCount.add(String.valueOf(comment.reactionCount6));
		intent.putStringArrayListExtra("reactionCount",reactionsCount);
		intent.putExtra("inital_reaction_type",reactionType);
		isExternalLaunch = true;
		startActivityForResult(intent, 4);
	}

	// Same toggle as showCommentPopup but for the feed itself, with the last popup argument false.
	private void showFeedPopup(FeedItem feed, View visibleView){
		bottomSheetDialog = EngageUiUtils.createReactionPopup(feed , this, this);
		if(bottomSheetDialog != null){
			if(bottomSheetDialog.isShowing())
				bottomSheetDialog.dismiss();
			else
				bottomSheetDialog.showAtAnchor(visibleView, 1, 3, false);
		}
	}

	private void handleFeedAction(FeedItem feed, String type){
		ApiRequests.reactToFeed(feed,this.activityRef.get(), type);
	}

	// A non-cancellable dialog with only a close button. action false shows "Success" and no icon;
	// true shows the decline title with a red warning icon. handleMessage calls it with true when
	// an approval answer reports success false.
	@SuppressLint("InflateParams")
	private void showApprovalDialog(String message, Boolean action) {
		Dialog approveRequestDialog = new Dialog(this.activityRef.get());
		approveRequestDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		approveRequestDialog.setCancelable(false);
		approveRequestDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		approveRequestDialog.setContentView(R.layout.approve_dialog);
		approveRequestDialog.findViewById(ViewIds.approvalBtns).setVisibility(View.GONE);
		approveRequestDialog.findViewById(ViewIds.closeBtnLayout).setVisibility(View.VISIBLE);
		ColleagueCache.getColleague(feedItem.fromId);

		((TextView) approveRequestDialog.findViewById(ViewIds.message)).setText(Html.fromHtml(message, Html.FROM_HTML_MODE_COMPACT));
		((TextView) approveRequestDialog.findViewById(ViewIds.icon)).setText(StringResourceIds.far_fa_exclamation_triangle);
		if(!action){
			((TextView) approveRequestDialog.findViewById(ViewIds.icon)).setVisibility(View.GONE);
			((TextView) approveRequestDialog.findViewById(ViewIds.title)).setText("Success");
		} else {
			((TextView) approveRequestDialog.findViewById(ViewIds.title)).setText(StringResourceIds.decline_req_title);
		}
		((TextView) approveRequestDialog.findViewById(ViewIds.icon)).setTextColor(ContextCompat.getColor(activityRef.get(),ColorResources.red));

		approveRequestDialog.findViewById(ViewIds.btnClose).setOnClickListener(btnClose -> {
			approveRequestDialog.dismiss();
		});
		approveRequestDialog.show();
	}

	/**
	 *  Add poll Comment
	 */


	private void postComment(String op,String opId,FeedItem feedItem) {
		// Records a poll vote locally and queues it: op holds the chosen option numbers and opId
		// the typed response. A placeholder comment goes to the top, replyCount2 and the vote
		// counts rise, and a POST of type 129 is queued before the list and poll status redraw.
		// The URL and postData use the field this.feedItem.
		if(feedItem != null) {


			String[] postData = new String[4];
			postData[0] = opId;
			// postData order: response text, options, privacy, then feed key.
			postData[1] = op+"";
			postData[2] = Engage.selectedPrivacy;
			postData[3] = this.feedItem.feedKey;

			MailThread comment = new MailThread("",opId,Engage.userId,"Android",System.currentTimeMillis()+"",Engage.userName);

			// uuid is given the current user's image path, normalised.
			comment.uuid = getCurrentUserName();
			comment.uuid = EngageUtils.normalizeImageUrl(comment.uuid);

			comment.extra = op;
			// The placeholder's key2 copies its timestamp.
			comment.key2 = comment.timestamp4;

			feedItem.comments.insertElementAt(comment,0);
			feedItem.replyCount2++;
			feedItem.selectedOption = op+"";
			// op is a comma-separated list of option numbers, and each one gets one more vote. For
			// example, "1,3" raises voteCounts[1] and voteCounts[3] by one each. Every number must
			// parse as an int, or this throws; an option with no key yet starts from 0.
			Vector members = EngageUtils.splitString(op, ",");
			for(int i =0; i< members.size();i++) {
				int k = Integer.parseInt("" + members.get(i));
				Integer current = feedItem.voteCounts.get(k);
				feedItem.voteCounts.put(k, (current == null ? 0 : current) + 1);
			}

			// The vote is sent as a comment on the feed's comment endpoint.
			String url2 = AppConstants.apiBaseUrl+"feeds/"+this.feedItem.feedKey+"/comment.json";
			NetworkRequest mCurrentNR = new NetworkRequest(1,"POST", url2, EngageUtils.getSessionCookie(),129,postData, EngageCache.communicator,this.activityRef.get(),comment,1);
			// The request runs from the transaction queue; intercept's 129 success only dismisses
			// progress, and an error redraws poll status and comments.
			TransactionQManager.getInstance().addRoRToQueue(mCurrentNR);
			showComments(this.feedItem.comments);
			updateStatusLayout(this.feedItem.kindCode);
		}
	}

	// Confirms closing or reopening a poll. A buttonText equal to the Close Poll label sends type
	// 333, sets isHidden2 and clears the close time in authorName; anything else sends 334 and
	// clears isHidden2. The status block redraws at once.
	private void showPollConfirmDialog(String title, String message, final String buttonText) {
		Dialog builder = EngageUiUtils.createSignOutDialog(this.activityRef.get(), activityRef.get(), title, message);
		builder.setCancelable(true );
		builder.setTitle(title);

		if(builder.findViewById(ViewIds.signout_yes_btn_id) != null) {
			builder.findViewById(ViewIds.signout_yes_btn_id).setOnClickListener(signOutAccept -> {
				builder.dismiss();
				FeedItem feed;
				if (buttonText.equals(getString(StringResourceIds.str_close_poll))) {
					ApiRequests.closePoll(feedItem.feedKey, 333, activityRef.get());
					feed = feedItem;
					feed.isHidden2 = true;
					feed.authorName = null;
				} else {
					ApiRequests.closePoll(feedItem.feedKey, 334, activityRef.get());
					feed = feedItem;
					feed.isHidden2 = false;
				}
				updateStatusLayout(feed.kindCode);
			});
		}

		if(builder.findViewById(ViewIds.signout_no_btn_id) != null) {
			builder.findViewById(ViewIds.signout_no_btn_id).setOnClickListener(view -> builder.dismiss());
		}
		builder.show();
	}

	// Fills two reusable rows by kind: "M" shows goal type and due date; "S" only a status; "I"
	// its status in the due-date row and the campaign in the status row. Other kinds hide both
	// rows.
	private void bindMilestoneStatus(String goalType, String dueDate, String kindCode, String status, String campaignName, String campaignId) {
		if(kindCode != null && kindCode.equals("M")) {
			headerView.findViewById(ViewIds.milestone_status_layout).setVisibility(View.VISIBLE);
			headerView.findViewById(ViewIds.milestone_due_date_layout).setVisibility(View.VISIBLE);

			((TextView) headerView.findViewById(ViewIds.status_txt)).setText(goalType);
			((TextView) headerView.findViewById(ViewIds.status_txt)).setVisibility(View.VISIBLE);

			((TextView) headerView.findViewById(ViewIds.due_date_txt)).setText(dueDate);
			((TextView) headerView.findViewById(ViewIds.due_date_txt)).setVisibility(View.VISIBLE);
		} else if(kindCode != null && (kindCode.equals("I") || kindCode.equals("S"))) {
			// Campaign items ("S") show their status only, hiding the status row when it is empty.
			if(kindCode.equals("S")) {
				headerView.findViewById(ViewIds.milestone_due_date_layout).setVisibility(View.GONE);

				if(status != null && !status.isEmpty()) {
					headerView.findViewById(ViewIds.milestone_status_layout).setVisibility(View.VISIBLE);
					((TextView) headerView.findViewById(ViewIds.status_txt)).setText(status);
				} else {
					headerView.findViewById(ViewIds.milestone_status_layout).setVisibility(View.GONE);
				}

			} else {
				if (status != null && !status.isEmpty()) {
					headerView.findViewById(ViewIds.milestone_due_date_layout).setVisibility(View.VISIBLE);
					((TextView) headerView.findViewById(ViewIds.due_date_label)).setText(StringResourceIds.str_status);
					((TextView) headerView.findViewById(ViewIds.due_date_txt)).setText(status);

					// The campaign row is tappable only when a campaign id exists; onClick opens
					// IdeaCampaignDetailActivity with the id kept in the view's tag.
					if (campaignName != null && !campaignName.isEmpty()) {
						headerView.findViewById(ViewIds.milestone_status_layout).setVisibility(View.VISIBLE);
						((TextView) headerView.findViewById(ViewIds.status_label)).setText(StringResourceIds.str_campaign);
						((TextView) headerView.findViewById(ViewIds.status_txt)).setText(Html.fromHtml("<font color='39372'>" + campaignName + "</font>"));
						if(campaignId != null && !campaignId.isEmpty()) {
							headerView.findViewById(ViewIds.milestone_status_layout).setOnClickListener(activityRef.get());
							headerView.findViewById(ViewIds.milestone_status_layout).setTag(campaignId);
						}
					}
				} else {
					headerView.findViewById(ViewIds.milestone_due_date_layout).setVisibility(View.GONE);
					headerView.findViewById(ViewIds.milestone_status_layout).setVisibility(View.GONE);
				}
			}
		} else {
			headerView.findViewById(ViewIds.milestone_status_layout).setVisibility(View.GONE);
			headerView.findViewById(ViewIds.milestone_due_date_layout).setVisibility(View.GONE);
		}
	}

	/**
	 * Appends the linked colleague names to the builder, separated by commas.
	 */
    private void appendLinkedNames(FeedActions com, LabelBackgroundSpan.Builder sb) {
        // Example: colleagues A and B give "A,B", each wrapped in a ProfileLinkAction; names
        // follow the map's key order.
        int count = com.getColleagues().keySet().size();
        int i = 0;
        for (String to : com.getColleagues().keySet()) {
            i++;
            SpannableString sp = new SpannableString(to);
            sp.setSpan(new ProfileLinkAction(this, activityRef.get().getResources().getColor(ColorResources.theme_selector), com, to), 0, sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            sb.append(sp, activityRef.get().getResources().getColor(ColorResources.transparentColor));

            if (i != count) {
                sb.append(",");
            }
        }
    }

    // Draws the poll result when there is at least one vote, otherwise hides the chart. Each share
    // is the option's count over the total: counts 3 and 1 give 75.0 and 25.0, labelled "[75%]"
    // and "[25%]".
    private void populatePieChart(ArrayList<String> polls) {
        PieChart mChart = headerView.findViewById(ViewIds.chart1);

        // Opening the screen with focusComments moves focus to the chart.
        if (focusComments) {
            mChart.requestFocus();
        }

        // The total sums every entry in voteCounts, including keys with no matching option.
        int totalVotes = 0;

        for (Map.Entry<Integer, Integer> entry : feedItem.voteCounts.entrySet()) {
            totalVotes += entry.getValue();
        }

        if (totalVotes != 0) {
            mChart.setVisibility(View.VISIBLE);


            mChart.setUsePercentValues(true);
            //Hide default description
            mChart.getDescription().setEnabled(false);
            mChart.setExtraOffsets(5f, 10f, 5f, 5f);

            mChart.setDragDecelerationFrictionCoef(0.95f);

            mChart.setDrawHoleEnabled(false);
            mChart.setTransparentCircleColor(Color.WHITE);
            mChart.setTransparentCircleAlpha(110);

            mChart.setTransparentCircleRadius(32f);

            mChart.setDrawCenterText(true);

            mChart.setRotationAngle(270);

            mChart.setRotationEnabled(false);
            mChart.setHighlightPerTapEnabled(true);

            //Hide Default legend
            mChart.getLegend().setEnabled(false);

            mChart.setEntryLabelColor(Color.WHITE);
            mChart.setEntryLabelTextSize(ChartUtils.convertDpToPixel(12f));

            ArrayList<ChartSlice> values = new ArrayList<ChartSlice>();

            for (int i = 0; i < polls.size(); i++) {
                int index = i;
                // When tags has four entries and the first is empty, option i maps to vote key
                // i+1, because showComments drops that empty first tag from the list passed in.
                if (feedItem.tags.size() == 4 && feedItem.tags.get(0).isEmpty()) {
                    index = i + 1;
                }

                Integer count = feedItem.voteCounts.get(index);
                if (count == null) {
                    count = 0;
                }

                // Missing keys count as 0 votes, which gives a 0% slice.
                float value = count * 100.0f / totalVotes;
                values.add(new ChartSlice(value, polls.get(i) + " " + count + " " +
                        "[" + Math.round(value) + "%]", index, feedItem.feedId));
            }

            PieChartDataSet dataSet = new PieChartDataSet(values, "");
            dataSet.setColors(pieColors, activityRef.get());
            dataSet.setSliceSpace(2f);
            dataSet.setSelectionShift(1f);

            mChart.invalidate();
            ChartData<PieDataSetInterface> data = new PieChartData(dataSet);
            data.setValueFormatter(new ChartValueFormatter());
            data.setValueTextSize(5f);
            data.setValueTextColor(Color.WHITE);

            mChart.setData(data);

            mChart.getLegend().setEnabled(false);
            // Taps on a slice reach onValueSelected, which opens that option's comments.
            mChart.setOnChartValueSelectedListener(activityRef.get());

            // The option rows are built from the same values, so they match the chart.
            bindPollOptions(headerView, values);

        } else {
            mChart.setVisibility(View.GONE);
        }
    }

    // Non-poll items copy the comments into commentList (all of them for feeds, a window via
    // fillCommentList for direct messages), build a new adapter and set the load-more state. Polls
    // draw the pie chart instead. Any exception is logged and the previous display stays.
    private void showComments(Vector<MailThread> comments) {

        try {

            if (!feedItem.feedType.equalsIgnoreCase("O") && comments != null) {

                // After filling a direct message's window the index goes back to -1, so the next
                // load starts over.
                if (!isDirectMessage) {
                    commentList.clear();
                    commentList.addAll(comments);
                } else {
                    fillCommentList(comments);
                    commentStartIndex = -1;
                }

                if (recyclerView == null) {
                    recyclerView = findViewById(ViewIds.comments_recycler_id);
                    recyclerView.setVisibility(View.VISIBLE);
                    recyclerView.setNestedScrollingEnabled(false);
                    RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
                    layoutManager.setAutoMeasureEnabled(true);
                    recyclerView.setLayoutManager(layoutManager);
                    layoutManager.setMeasurementCacheEnabled(true);
                    recyclerView.setPlayerSelector(PlayerSelector.DEFAULT);
                }

                commentAdapter = new FeedActionsPanel(activityRef.get(), activityRef.get(),
                        activityRef.get(), R.layout.feed_comment_item, commentList, handler,
                        isOpenFeed(), activityRef.get());
                commentAdapter.setFeed(feedItem.feedId);
                commentAdapter.setShowReactions(archiveFlag);
                if (!isDirectMessage) {
                    updateCommentLoadState();
                } else if (canLoadMoreComments()) {
                    updateActionsPanel(true);
                } else {
                    updateActionsPanel(false);
                }
                recyclerView.setAdapter(commentAdapter);
                recyclerView.setCacheManager(commentAdapter);
                View nestedScrollView = findViewById(ViewIds.nestedScroll);
                nestedScrollView.getParent().requestDisallowInterceptTouchEvent(true);
            } else {

                // Polls whose tags have four entries with an empty first one drop it, matching the
                // index shift in populatePieChart.
                ArrayList<String> tags;
                if (feedItem.feedType.equalsIgnoreCase("O")) {
                    findViewById(ViewIds.optionsRecycler).setVisibility(View.GONE);
                    if (feedItem.tags.size() == 4 && feedItem.tags.get(0).isEmpty()) {
                        tags = new ArrayList<>(feedItem.tags);
                        tags.remove(0);
                    } else {
                        tags = feedItem.tags;
                    }
                } else {
                    findViewById(ViewIds.optionsRecycler).setVisibility(View.GONE);
                    tags = feedItem.tags;
                }

                populatePieChart(tags);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // Keeps http links as they are, strips the scheme from tel and mailto links ("mailto:x"
    // becomes "x") and skips other schemes. links is replaced only when there are spans.
    private void collectUrls(URLSpan[] urlSpans) {
        if (urlSpans.length > 0) {
            links = new ArrayList<>();
            for (URLSpan span : urlSpans) {
                String url = span.getURL();
                if (!url.contains("http")) {
                    if (url.contains("tel") || url.contains("mailto")) {
                        int idx = url.indexOf(":") + 1;
                        url = url.substring(idx);
                    } else {
                        continue;
                    }
                }
                links.add(url);
            }
        }
    }

    // True only for group-owned items that canModify allows, which controls the visibility menu
    // entry.
    private boolean isGroupFeed(FeedItem feedItem) {
        return feedItem != null && feedItem.ownerType != null && feedItem.ownerType.equalsIgnoreCase("GRP") && canModify(feedItem);

    }


    // Redraws the whole header from feedItem: title, icons, quiz, approval or body, attachments,
    // time, status, likes, comment count, event, avatar, comments, first image and comment box. It
    // runs after each load and from many handler paths, so every part must cope with redrawing the
    // same views. An exception is logged and the rest of the redraw is skipped.
    private void showPrivacyPolicyIfNeeded() {

        try {
            if (feedItem != null) {

                // The company-news header shows only for screens opened with boldTitle.
                if (boldTitle) {
                    populateHeader(feedItem);
                }

                setCategoryIcon(feedItem);
                if (!boldTitle) {
                    updateBadgeImage(feedItem.feedType);
                }

                // Items of subType "E" inside a group show no title.
                if (!"E".equals(feedItem.subType) || !"GRP".equals(feedItem.ownerType)) {

                    String panelTitle = boldTitle ? EngageUiUtils.buildSenderLink(feedItem.fromId, feedItem.senderName) : feedItem.title;
                    showTitle(panelTitle);
                }

                // canManage is recomputed on every redraw of a quiz or survey.
                if (feedItem.feedType != null && (feedItem.feedType.equalsIgnoreCase("QZ") || feedItem.feedType.equalsIgnoreCase("SU"))) {
                    canManage = EngageUtils.isTaskRequest(feedItem);
                }

                updateGuestTeamInfo();
                bindQuizView();

                // This path casts feedItem to GroupChat, so isApprovalFeed must only return true
                // for that type.
                if (isApprovalFeed()) {
                    // A form submission shows its HTML content without reactions and sets
                    // isEnabled from isCollapsed, which decides the comment box below; other
                    // approvals hide the body.
                    if (((GroupChat) feedItem).memberState.getName().equalsIgnoreCase(
                            "FORM_SUBMISSION")) {
                        View wallFeedLayout = headerView.findViewById(ViewIds.wall_feed_layout);
                        wallFeedLayout.setVisibility(View.VISIBLE);
                        View feedTxt = headerView.findViewById(ViewIds.feed_txt);
                        feedTxt.setVisibility(View.VISIBLE);
                        TextView description = (TextView) feedTxt;
                        description.setText(Html
                                .fromHtml(feedItem.htmlContent));
                        wallFeedLayout = headerView.findViewById(ViewIds.feed_status_reaction_layout);
                        wallFeedLayout.setVisibility(View.GONE);
                        feedItem.isEnabled = feedItem.isCollapsed;
                    } else {
                        View wallFeedLayout = headerView.findViewById(ViewIds.wall_feed_layout);
                        wallFeedLayout.setVisibility(View.GONE);
                        View feedTxt = headerView.findViewById(ViewIds.feed_txt);
                        feedTxt.setVisibility(View.GONE);
                    }
                } else {

                    // Each attached note gets a preview row opened through DeepLinkHandler.
                    if (feedItem.participants != null && !feedItem.participants.isEmpty()) {
                        for (final MangoReferences ref : feedItem.participants) {
                            if (ref.getType().equalsIgnoreCase("Note")) {
                                // Note previews drop display text from the first escaped "&lt;div"
                                // onward before bindFeedContent renders it.
                                int idx = feedItem.displayText.indexOf("&lt;div");
                                if (idx != -1) {
                                    feedItem.displayText = feedItem.displayText.substring(0, idx);
                                }

                                headerView.findViewById(ViewIds.notes_preview_layout).setVisibility(View.VISIBLE);
                                headerView.findViewById(ViewIds.notes_preview_layout).setOnClickListener(view -> {
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    intent.setData(Uri.parse(ref.getUrl()));
                                    new DeepLinkHandler(activityRef.get(), intent).handleLink();
                                    isExternalLaunch = true;
                                });
                                ((TextView) headerView.findViewById(ViewIds.note_title)).setText(ref.getTitle());
                            }
                        }
                    } else {
                        headerView.findViewById(ViewIds.notes_preview_layout).setVisibility(View.GONE);
                    }
                    bindFeedContent(feedItem.displayText, feedItem.feedType);
                }


                // Kind "IE" shows a "Subject:" line, with "-" when shareLabel is blank, and a font
                // icon at its start.
                if (!isDirectMessage && feedItem.feedType != null) {
                    if (feedItem.feedType.equalsIgnoreCase("IE")) {
                        TextView description = (TextView) headerView.findViewById(ViewIds.feed_txt);
                        description.setText(getString(StringResourceIds.str_subject) + ": "
                                + (feedItem.shareLabel.trim().isEmpty() ? "-" : feedItem.shareLabel.trim()));
                        description.setVisibility(View.VISIBLE);
                        IconDrawable2.Builder builder = new IconDrawable2.Builder(activityRef.get(), '\uf0e0', EngageUtils.getIconTypeface(activityRef.get()));
                        builder.color(getColor(ColorResources.login_hint_color));
                        builder.sizeDp(20);
                        description.setCompoundDrawablesRelativeWithIntrinsicBounds(builder.build(), null, null, null);
                        description.setCompoundDrawablePadding(EngageUiUtils.dpToPx((Context) activityRef.get(), 10.0F));
                    }
                }

                bindMilestoneStatus(feedItem.shareTag, feedItem.isSubscribed, feedItem.feedType, feedItem.isPrivate, feedItem.isLocked, feedItem.footer);

                // Attachments are bound after the body so the layout below the text is set last.
                bindAttachments();

                bindGroupImage(feedItem.ownerType);
                setFeedTime(feedItem.body);
                hideLockIcon();
                updateStatusLayout(feedItem.feedType);
                bindLikeControls(feedItem.feedType);

                updateCommentCount(feedItem.feedType);

                bindFeedType(feedItem.feedType);
                bindProfileHeader();

                // Comments are drawn before the first image and comment box.
                showComments(feedItem.comments);

                SimpleDraweeView disDraweeView = headerView.findViewById(ViewIds.gifImage);
                View gifLayout = headerView.findViewById(ViewIds.gif_layout);
                loadFirstImage(disDraweeView, gifLayout, feedItem.mentions);

                LinearLayout bottomCommentLayout = (LinearLayout) findViewById(ViewIds.bottom_comment_layout);

                // The comment box needs a writable view, an unexpired item, a non-poll kind and
                // isEnabled; any other case hides it.
                if (!feedHidden && !feedItem.isExpired && (feedItem.feedType == null || !feedItem.feedType.equals("O")) && feedItem.isEnabled) {
                    setupCommentInput(bottomCommentLayout);
                } else {
                    bottomCommentLayout.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Direct messages of kinds B, E, K and GM hide the recipients row; others show the names from
    // buildToUsersText and open the members list on tap.
    private void bindToUsers() {
        if (isDirectMessage) {
            if (feedItem.feedType != null && (feedItem.feedType.equals("B") || feedItem.feedType.equals("E") || feedItem.feedType.equals("K") || feedItem.feedType.equals("GM"))) {
                findViewById(ViewIds.to_users_layout).setVisibility(View.GONE);
            } else {
                findViewById(ViewIds.to_users_layout).setVisibility(View.VISIBLE);
                findViewById(ViewIds.to_users_layout).setOnClickListener(activityRef.get());
                ((TextView) findViewById(ViewIds.to_users_txt)).setText(buildToUsersText(feedItem));
            }
        }
    }

    // Builds the recipients line. With more than two members it names the first two from users,
    // else every member from userIds, looking up missing names in the colleague cache and counting
    // failures. The last comma is cut and a "+n" suffix added. Example: five members with both
    // names known gives " A, B, +3" (leading space). Any exception gives the unknown label.
    private String buildToUsersText(FeedItem fitem) {

        ArrayList<String> userIds = null;
        ArrayList<String> memberIds = null;
        ArrayList<UserProfile> users = null;

        if (fitem instanceof GroupChat) {
            userIds = ((GroupChat) fitem).userIds;
            memberIds = ((GroupChat) fitem).memberIds;
            users = ((GroupChat) fitem).users;
        }

        StringBuilder userNames = new StringBuilder(" ");
        try {

            int unknownUsers = 0;

            // A non-GroupChat item has no lists and shows the unknown label.
            if (userIds == null) {
                userNames = new StringBuilder(getString(StringResourceIds.unknown));
            } else {

                int nosOfUser = memberIds.size();

                if (nosOfUser > 0) {

                    String userName = "";

                    // Only two names are listed; the rest are counted in the suffix below.
                    if (nosOfUser > 2) {

                        for (int i = 0; i < 2; i++) {
                            userName = users.get(i).name;
                            // if the name is missing, look the colleague up by id
                            if (userName == null || userName.equalsIgnoreCase(getString(StringResourceIds.unknown))) {
                                Series colleague = ColleagueCache.getColleague(memberIds.get(i));
                                if (colleague != null) {
                                    userName = colleague.title;
                                } else {
                                    unknownUsers++;
                                    continue;
                                }

                            }
                            userNames.append(userName);
                            userNames.append(", ");
                        }

                        if (userNames.toString().trim().length() > 0 && userNames.lastIndexOf(",") > -1) {
                            userNames = new StringBuilder(userNames.substring(0, userNames.lastIndexOf(",")));
                        }
                    } else {
                        // For one or two members the userIds entries themselves are used as names.
                        for (int i = 0; i < nosOfUser; i++) {

                            userName = userIds.get(i);
                            // if the name is missing, look the colleague up by id
                            if (userName == null || userName.equalsIgnoreCase(getString(StringResourceIds.unknown))) {
                                Series colleague = ColleagueCache.getColleague(memberIds.get(i));
                                if (colleague != null) {
                                    userName = colleague.title;
                                } else {
                                    unknownUsers++;
                                    continue;
                                }
                            }
                            userNames.append(userName);
                            userNames.append(", ");
                        }

                        if (userNames.toString().trim().length() > 0 && userNames.lastIndexOf(",") > -1) {
                            userNames = new StringBuilder(userNames.substring(0, userNames.lastIndexOf(",")));
                        }
                    }
                } else {
                    userNames = new StringBuilder(getString(StringResourceIds.unknown));
                }
            }

            // A single unknown member shows the unknown label.
            if (memberIds != null) {
                if (unknownUsers == 1 && memberIds.size() == 1) {
                    userNames = new StringBuilder(getString(StringResourceIds.unknown));
                } else {
                    // Two members: one unknown adds ", +1"; both unknown show the current user's
                    // name with ", +1".
                    if (memberIds.size() == 2) {

                        if (unknownUsers == 1) {
                            userNames.append(", +");
                            userNames.append(memberIds.size() - 1);
                        } else if (unknownUsers == 2) {
                            userNames = new StringBuilder(
                                    Engage.currentUserName + ", +" + (memberIds.size() - 1));
                        }
                    } else {

                        // More than two: the suffix is members minus 2 when both names were found,
                        // minus 1 when one was not, and two misses use the current user's name.
                        if (userIds != null && userIds.size() > 2) {

                            if (unknownUsers == 0) {
                                userNames.append(", +");
                                userNames.append(memberIds.size() - 2);
                            } else if (unknownUsers == 1) {
                                userNames.append(", +");
                                userNames.append(memberIds.size() - 1);
                            } else if (unknownUsers == 2) {
                                userNames = new StringBuilder(
                                        Engage.currentUserName + ", +" + (memberIds.size() - 2));
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            userNames = new StringBuilder(getString(StringResourceIds.unknown));
        }

        return userNames.toString();
    }

    private void openQuizPlayer(View tv, String title) {
        String strId = (String) tv.getTag();
        Intent quizList = new Intent(activityRef.get(), QuizPlayerList.class);
        quizList.putExtra("feedID", strId);
        quizList.putExtra("category", title);
        isExternalLaunch = true;
        startActivity(quizList);
    }

    // Builds a comment's option list from its state: upvote for unlinked, visible upvote-type
    // comments outside direct messages; view likes or upvotes when it has any; downvote when
    // unlinked and visible; view downvotes when any exist. Nothing is shown when no option
    // applies.
    private void showOptionsMenu(final MailThread comment) {
        if (comment != null) {
            List<Integer> list = new ArrayList<>();

            //upvote
            if (!comment.linked && !isDirectMessage && comment.voteType == 1 && !comment.hidden) {
                list.add(StringResourceIds.str_upvote);
            }

            if (comment.count != 0 && !isDirectMessage) {
                if (comment.voteType == 1) {
                    list.add(StringResourceIds.str_view_upvotes);
                } else {
                    list.add(StringResourceIds.str_view_like);
                }

            }


            // Downvote is offered in direct messages too.
            if (!comment.linked && !comment.hidden) {
                list.add(StringResourceIds.str_downvote);
            }

            //View Downvote
            if (comment.voteType == 1 && !isDirectMessage && comment.downvotes > 0) {
                list.add(StringResourceIds.str_view_downvote);
            }

            // The item's author may accept or undo an answer; the comment's sender may delete it.
            if (feedItem.fromId.equals(Engage.currentUserId)) {
                list.add(comment.isAcceptedAnswer ? StringResourceIds.str_undo_answer : StringResourceIds.str_accept_answer);
            }

            if (comment.sender.equals(Engage.currentUserId)) {
                list.add(StringResourceIds.str_delete_answer);
            }

            if (!list.isEmpty()) {
                int[] values = new int[list.size()];

                for (int index = 0; index < list.size(); index++) {
                    values[index] = list.get(index);

                }
                // The listener keeps the comment so MoreOptionsClickListener takes its comment
                // path.
                actionDialog = EngageUiUtils.createMuteOptionDialog(values, this, new MoreOptionsClickListener(comment));

                actionDialog.findViewById(ViewIds.title).setPadding(EngageUtils.dpToPx(20,
                        (Context) activityRef.get()), EngageUtils.dpToPx(15, (Context) activityRef.get()), 0, EngageUtils.dpToPx(15, (Context) activityRef.get()));
                actionDialog.show();
            }
        }
    }

    // The "undo" reaction path sends the feed request with the given category.
    private void shareFeed(FeedItem feedItem, String shareCategory) {
        ApiRequests.sendFeedRequest(feedItem, activityRef.get(), shareCategory);
    }

    private void openReactionActivity(String feedId, String name) {
        // The shared reaction lists are cleared first so the reaction screen starts without
        // members from an earlier feed. Counts are passed in the tabs' order (like, super like, haha,
        // yay, wow, sad), and the result returns with request code 4.
        EngageCache.reactionLists.clear();
        AppLocks.reactionMemberIdList.clear();

        Intent reactionIntent = new Intent(activityRef.get(), ListMemberReactionListView.class);
        reactionIntent.putExtra("feedId", feedId);
        reactionIntent.putExtra("type", name);
        reactionIntent.putExtra("from", 1);
        ArrayList<String> strings = new ArrayList<>();
        strings.add(String.valueOf(feedItem.count));
        strings.add(String.valueOf(feedItem.listId));
        strings.add(String.valueOf(feedItem.replyCount));
        strings.add(String.valueOf(feedItem.likeCount));
        strings.add(String.valueOf(feedItem.viewCount));
        strings.add(String.valueOf(feedItem.pageIndex));

        reactionIntent.putStringArrayListExtra("reactionCount", strings);
        reactionIntent.putExtra("inital_reaction_type", name);
        isExternalLaunch = true;
        startActivityForResult(reactionIntent, 4);
    }

    // For direct messages with at least two cached comments and index -1, shows a five-comment
    // window: the first five when newest-first ("NTO"), otherwise the last five. Example: 12
    // comments oldest-first show indexes 7 to 11. Every other case copies the whole list.
    private void fillCommentList(Vector<MailThread> comments) {
        commentList.clear();
        if (commentStartIndex == -1 && feedItem.comments.size() >= 2) {
            if (Engage.commentSortOrder.equalsIgnoreCase("NTO")) {
                for (int index = 0; index < comments.size(); index++) {
                    if (index < 5) {//first 5 comments shown
                        commentList.add(comments.get(index));
                    } else {
                        break;
                    }
                }
            } else {
                int index = 0;
                if (comments.size() > 5) {
                    index = comments.size() - 5;//last 5 comments displayed
                }
                for (; index < comments.size(); index++) {
                    commentList.add(comments.get(index));
                }
            }
        } else {
            commentList.addAll(comments);
        }
    }


    /** The community's singular label for the feed's kind: quiz for "QZ", survey otherwise. */
    private String getQuizKindLabel(String kindCode) {
        return "QZ".equalsIgnoreCase(kindCode) ? AppSettings.quizSingular : AppSettings.surveySingular;
    }

    // True only when every cached comment is shown and the cache still differs from
    // totalCommentCount. Example: 5 shown of 5 cached with 12 total gives true; 5 shown of 12
    // cached gives false.
    private boolean shouldFetchCommentsFromServer() {
        if (commentList.size() != feedItem.comments.size()) {
            return false;
        } else if (feedItem.comments.size() != feedItem.totalCommentCount) {
            return true;
        }
        return false;
    }

    private void bindVoteOptions() {
        // Populate poll options
        LinearLayout voteLayout = headerView.findViewById(ViewIds.voteLayout);
        // Multiple-choice polls get one CheckBox per tag with the tag index as view id.
        if (feedItem.isMultipleChoice) {
            checkboxLayout = (LinearLayout) voteLayout.findViewById(ViewIds.voteMultiChoiceLayout);
            checkboxLayout.removeAllViews();
            checkboxLayout.setVisibility(View.VISIBLE);
            for (int index = 0; index < feedItem.tags.size(); index++) {
                View voteOption = LayoutInflater
                        .from(activityRef.get())
                        .inflate(R.layout.checkbox_layout, null);
                CheckBox cb = (CheckBox) voteOption
                        .findViewById(ViewIds.checktxtview);
                cb.setText(feedItem.tags.get(index));
                cb.setId(index);
                checkboxLayout.addView(cb);
            }
        } else {
            // Single-choice polls get radio buttons, skipping empty tags but keeping the remaining
            // indexes as ids, which submitPollVote sends as the option number.
            voteRadioGroup = (RadioGroup) voteLayout.findViewById(ViewIds.voteRadioGrpLayout);
            voteRadioGroup.setVisibility(View.VISIBLE);
            voteRadioGroup.removeAllViews();
            for (int index = 0; index < feedItem.tags.size(); index++) {
                String tag = feedItem.tags.get(index);
                if (tag.isEmpty()) {
                    continue;
                }
                View voteOption = LayoutInflater
                        .from(activityRef.get())
                        .inflate(R.layout.checkbox_radio_button, null);
                RadioButton rb = (RadioButton) voteOption
                        .findViewById(ViewIds.radio_button);
                rb.setText(tag);
                rb.setId(index);
                voteRadioGroup.addView(voteOption);
            }

            // No option starts selected, so a vote needs an explicit choice.
            voteRadioGroup.clearCheck();
        }

        ((Button) headerView.findViewById(ViewIds.voteBtn))
                .setOnClickListener(activityRef.get());
    }

    // Sends the comment like request, then redraws the row for selectedComment; callers set it
    // first, and for a child reply that row belongs to the parent.
    private void refreshCommentItem(MailThread mailThread) {
        ApiRequests.sendCommentRequest(mailThread, activityRef.get());

        if (commentAdapter != null) {
            commentAdapter.refreshItem(selectedComment.commentId);
        }
    }

	// Pull-to-refresh worker: on a background thread it starts a fresh details request and then
	// polls every 100 ms until intercept sets dataLoaded or the task is cancelled. It returns null
	// and its result is unused.
	private class DataLoadTask extends AsyncTask<Void, Void, String[]> {
		@Override
		protected String[] doInBackground(Void... params) {
			try {
				startFeedShare();

				dataLoaded = false;

				// wait until another part of the screen reports the reload as finished
				while (!dataLoaded && !isCancelled()) {
					Thread.sleep(100);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {
			super.onPostExecute(result);
		}
	}

    // Renders the body by kind. "D" shows endRemark only. Non-empty text, award kinds "E" and
    // "GR", or HTML format take the main path: HTML loads in the web view, RICH goes through the
    // rich-text converter, other text through Html.fromHtml with links. Listed kinds add a view
    // button, awards with canFlag fill the award preview, and "Z" lists its option labels.
    private void bindFeedContent(String receivedMessage, String receivedKind) {
        if (receivedKind != null) {
            String feedText = receivedMessage;
            // "D" items show endRemark as the body and hide the block when it is blank.
            if (receivedKind.equals("D")) {
                String feedTitle = feedItem.endRemark;
                if (feedTitle != null && feedTitle.trim().length() > 0) {
                    headerView.findViewById(ViewIds.wall_feed_layout).setVisibility(View.VISIBLE);
                    TextView txt_feed = (TextView) headerView.findViewById(ViewIds.feed_txt);
                    txt_feed.setVisibility(View.VISIBLE);
                    EngageUtils.linkifyText(txt_feed, activityRef.get(), false, true);
                    txt_feed.setText(Html.fromHtml(feedItem.endRemark));
                } else {
                    headerView.findViewById(ViewIds.wall_feed_layout).setVisibility(View.GONE);
                }
            } else if ((receivedMessage != null && receivedMessage.trim().length() > 0)
                    || (receivedKind.equals("E") || receivedKind.equals("GR")) || (feedItem.replyText.equalsIgnoreCase("HTML")) ) {
                TextView txt_feed = (TextView) headerView.findViewById(ViewIds.feed_txt);
                CustomWebView txt_web_feed = (CustomWebView) findViewById(ViewIds.feed_web_view);
                txt_web_feed.setBackgroundColor(Color.TRANSPARENT);
                txt_web_feed.setActivity(activityRef.get());

                ProgressBar web_feed_loading_indicator = (ProgressBar) findViewById(ViewIds.web_feed_loading_indicator);

                // Quiz and survey titles are bold on a white card.
                if (receivedKind.equalsIgnoreCase("QZ") || receivedKind.equals("SU")) {
                    feedText = "<b>" + receivedMessage + "</b>";
                    ((LinearLayout) txt_feed.getParent().getParent()).setBackgroundResource(ColorResources.white);
                }

                headerView.findViewById(ViewIds.wall_feed_layout).setVisibility(View.VISIBLE);
                LinearLayout feedLayout = (LinearLayout)findViewById(ViewIds.feed_title_view);
                if (feedText != null && feedText.trim().length() > 0 || (feedItem.replyText.equalsIgnoreCase("HTML"))) {
                    // HTML items hide the text view and show a spinner until the web view reports
                    // the page loaded; originalText is loaded as a URL.
                    if (feedItem.replyText.equalsIgnoreCase("HTML")) {
                        txt_feed.setVisibility(View.GONE);
                        web_feed_loading_indicator.setVisibility(View.VISIBLE);
                        txt_web_feed.setFeedWebListener((view, url) -> {
                            web_feed_loading_indicator.setVisibility(View.GONE);
                            txt_web_feed.setVisibility(View.VISIBLE);
                        });
                        txt_web_feed.loadUrl(feedItem.originalText);

                    } else {
                        txt_feed.setVisibility(View.VISIBLE);
                        txt_web_feed.setVisibility(View.GONE);
                        web_feed_loading_indicator.setVisibility(View.GONE);
                        // RICH text is unescaped fully, converted and converted again before it is
                        // set.
                        if (feedItem.replyText.equalsIgnoreCase("RICH")) {
                            // The activity goes into a static field before the nested conversion
                            // below; onDestroy clears it.
                            e.a.a.l.a.a.b = activityRef.get();
                            e.a.a.o.a richTextOptions = new e.a.a.o.a();
                            CharSequence richText1 = e.a.a.l.a.a.a(e.a.a.l.a.a.a(EngageUtils.unescapeHtmlFully(feedText), 1, null, richTextOptions));
                            txt_feed.setText(richText1);
                        } else if (!feedText.contains("<a href=")) {
                            txt_feed.setText(Html.fromHtml(feedText));
                            EngageUtils.linkifyText(txt_feed, activityRef.get(), false, true);
                        } else {
                            EngageUtils.linkifyText(txt_feed, activityRef.get(), false, true);
                            Spanned out = Html.fromHtml(feedText);
                            txt_feed.setText(out);
                        }
                    }
                }

                // These kinds get a "view" button whose label names the kind; the body is limited
                // to meta.maxLines.
                if(receivedKind.equals("P") || receivedKind.equals("G") || receivedKind.equals("W") || receivedKind.equals("C") || receivedKind.equals("I") || receivedKind.equals("S")
                        || receivedKind.equals("TR") || receivedKind.equals("T")) {
                    txt_feed.setMaxLines(feedItem.meta.maxLines);
                    findViewById(ViewIds.view_post_layout).setVisibility(View.VISIBLE);
                    TextView viewPostBtn = (TextView) headerView.findViewById(ViewIds.view_post_btn);
                    PressFeedback.enable(viewPostBtn);
                    viewPostBtn.setOnClickListener(activityRef.get());
                    boolean viewAvl= true;
                    String text= "";
                    if(receivedKind.equals("P")) {
                        if(feedItem.isHighlighted && !feedItem.isEditable) {
                            text = getResources().getString(StringResourceIds.tap_to_view);
                        } else {
                            text = getResources().getString(StringResourceIds.view_post);
                        }
                    }  else if(receivedKind.equals("C")) {
                        text = getResources().getString(StringResourceIds.view_page);
                    } else if(receivedKind.equals("G")) {
                        text = getResources().getString(StringResourceIds.view_blog);
                    } else if(receivedKind.equals("W")) {
                        text = getResources().getString(StringResourceIds.view_wiki);
                    }  else if(receivedKind.equals("I")) {
                        text = getResources().getString(StringResourceIds.view_idea);
                    }  else if(receivedKind.equals("S")) {
                        text = getResources().getString(StringResourceIds.view_idea_camp);
                    }  else if(receivedKind.equals("TR")) {
                        // Tracker items whose ownerId is "R" say View Entry instead of View
                        // Tracker.
                        if (feedItem.ownerId == null || !feedItem.ownerId.equalsIgnoreCase("R"))
                            text = getResources().getString(StringResourceIds.view_tracker);
                        else
                            text = getResources().getString(StringResourceIds.str_view_entry);
                    }  else if(receivedKind.equals("T")) {
                        text = String.format(getResources().getString(StringResourceIds.str_format_view), TaskCache.singularLabel);
                    } else {
                        viewAvl= false;
                    }
                    if(viewAvl) {
                        viewPostBtn.setText(text);
                    } else {
                        findViewById(ViewIds.view_post_layout).setVisibility(View.GONE);
                        viewPostBtn.setOnClickListener(null);
                    }
                } else {
                    findViewById(ViewIds.view_post_layout).setVisibility(View.GONE);
                }

                // Tapping the title area collects the body's links and offers them.
                feedLayout.setOnClickListener(activityRef.get());

                //to award related attributes value
                if ((receivedKind.equals("E") || receivedKind.equals("GR")) && canFlag) {
                    // Award items replace the body with the award preview: core values, award
                    // image, title and message, points and recipients.
                    headerView.findViewById(ViewIds.wall_feed_layout).setVisibility(View.GONE);
                    headerView.findViewById(ViewIds.award_preview_layout).setVisibility(View.VISIBLE);
                    if(feedItem.members != null && !feedItem.members.isEmpty()) {
                        headerView.findViewById(ViewIds.core_values_layout).setVisibility(View.VISIBLE);
                        FlowLayout valueListLayout = (FlowLayout) findViewById(ViewIds.core_values_flow_layout);
                        EngageUiUtils.populateCoreValues(feedItem.members, valueListLayout, true, false, null);
                    }
                    final SimpleDraweeView awardImage = (SimpleDraweeView) headerView.findViewById(ViewIds.award_preview_image);
                    BaseControllerListener<ImageInfo> controllerListener2 = new BaseControllerListener<ImageInfo>() {
                        @Override
                        public void onIntermediateImageSet(String id, ImageInfo info) {
                            super.onIntermediateImageSet(id, info);
                            FeedDetailsView.this.setImageAspectRatio(awardImage, info);
                        }

                        @Override
                        public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                            Log.i("AwardDraweeUpdate", "Image is fully loaded!");
                            FeedDetailsView.this.setImageAspectRatio(awardImage, imageInfo);
                        }
                    };
                    PipelineDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder();
                    controllerBuilder.setImageRequest(ImageRequest.fromUri(feedItem.slotId));
                    controllerBuilder.setOldController(awardImage.getController());
                    controllerBuilder.setAutoPlayAnimations(true);
                    controllerBuilder.setControllerListener(controllerListener2);
                    AbstractDraweeController mDraweeController = controllerBuilder.build();
                    if (mDraweeController != null) {
                        awardImage.setController(mDraweeController);
                    }
                    String awardTitle = feedItem.option2;
                    if(awardTitle != null && !awardTitle.isEmpty()){
                        TextView titleView = (TextView) headerView.findViewById(ViewIds.award_title_view);
                        titleView.setVisibility(View.GONE);
                        findViewById(ViewIds.points_layout).setVisibility(View.GONE);

                        // Reward points show only when EngageUtils.isMessageVisible allows it.
                        if(EngageUtils.isMessageVisible((Context) activityRef.get(), feedItem)) {
                            findViewById(ViewIds.reward_points_layout).setVisibility(View.VISIBLE);
                            String sBonusPoints = String.format(activityRef.get().getString(StringResourceIds.str_reward_point_fromated), feedItem.quotedText);
                            TextView tv_reward_points = (TextView) findViewById(ViewIds.reward_points);
                            tv_reward_points.setText(sBonusPoints);
                        } else {
                            findViewById(ViewIds.reward_points_layout).setVisibility(View.GONE);
                        }
                        // Gamification points need AppSettings.flagDisabled and a non-empty
                        // displayDate.
                        if(AppSettings.flagDisabled) {
                            if(feedItem.displayDate != null && !feedItem.displayDate.isEmpty()) {
                                findViewById(ViewIds.points_layout).setVisibility(View.VISIBLE);
                                String sPoints = getString(StringResourceIds.str_gamification_point_fromated, feedItem.displayDate);
                                TextView tv_points = (TextView) findViewById(ViewIds.points);
                                tv_points.setText(sPoints);
                            } else {
                                findViewById(ViewIds.points_layout).setVisibility(View.GONE);
                            }
                        } else {
                            findViewById(ViewIds.points_layout).setVisibility(View.GONE);
                        }

                        // The title (option1) is bold above endRemark, and its first
                        // option1.length() characters are enlarged by 10 percent.
                        SpannableString spanString = new SpannableString(Html.fromHtml("<b>"+feedItem.option1+"</b><br>"+feedItem.endRemark));
                        spanString.setSpan(new RelativeSizeSpan(1.1f), 0, feedItem.option1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        TextView desc = (TextView) headerView.findViewById(ViewIds.award_desc_text_view);
                        desc.setText(spanString);
                    } else {
                        headerView.findViewById(ViewIds.award_title_view).setVisibility(View.GONE);
                        headerView.findViewById(ViewIds.award_desc_text_view).setVisibility(View.GONE);
                        findViewById(ViewIds.points_layout).setVisibility(View.GONE);
                    }
                    // A single recipient's photo is shown next to the award.
                    if (feedItem instanceof RecipientMessage && ((RecipientMessage)feedItem).recipientUsers.size() == 1) {
                        findViewById(ViewIds.to_awardee_img).setVisibility(View.VISIBLE);
                        loadProfileImage((SimpleDraweeView)findViewById(ViewIds.to_awardee_img), ((RecipientMessage)feedItem).recipientUsers.get(0));
                    } else {
                        findViewById(ViewIds.to_awardee_img).setVisibility(View.GONE);
                        findViewById(ViewIds.to_awardee_img_view).setVisibility(View.GONE);
                    }
                    // Posted and saved awards list the users who shared stories, with their
                    // photos.
                    if (feedItem.isPosted && feedItem.isSaved) {
                        headerView.findViewById(ViewIds.story_info_layout).setVisibility(View.VISIBLE);
                        List<String> shareUsers = new ArrayList<>();
                        ((LinearLayout) headerView.findViewById(ViewIds.user_story_img_layout)).removeAllViews();
                        ((LinearLayout) headerView.findViewById(ViewIds.user_story_img_layout)).setVisibility(View.VISIBLE);
                        for (UserProfile up : ((RecipientMessage) feedItem).ccUsers) {
                            SimpleDraweeView imgView = (SimpleDraweeView) LayoutInflater.from(activityRef.get()).inflate(R.layout.simple_drawee_view_layout, (ViewGroup) headerView.findViewById(ViewIds.user_story_img_layout), false);
                            loadProfileImage(imgView, up);
                            ((LinearLayout) headerView.findViewById(ViewIds.user_story_img_layout)).addView(imgView);
                            shareUsers.add("<b>" + up.name + "</b>");
                        }
                        if (!shareUsers.isEmpty()) {
                            String formattedStory = TextUtils.join(", ", shareUsers);
                            String totalShares = feedItem.trustInfo;
                            if (totalShares != null && !totalShares.isEmpty()) {
                                // A count of "1" uses the singular story wording, any other count
                                // the plural; no count uses the celebrate wording.
                                if (feedItem.trustInfo.equals("1")) {
                                    formattedStory = String.format(getString(StringResourceIds.str_story_user_formatted), formattedStory, feedItem.trustInfo);
                                }
                                else {
                                    formattedStory = String.format(getString(StringResourceIds.str_story_users_formatted), formattedStory, feedItem.trustInfo);
                                }
                            } else {
                                formattedStory = String.format(getString(StringResourceIds.str_posted_to_celebrate), formattedStory);
                            }

                            ((TextView) headerView.findViewById(ViewIds.user_story_text)).setText(Html.fromHtml(formattedStory));
                        }
                        headerView.findViewById(ViewIds.view_user_stories).setOnClickListener(view -> EngageUiUtils.openShareStories(activityRef.get(), feedItem));
                    }
                }
            } else if (receivedKind.equals("E")) {
                headerView.findViewById(ViewIds.wall_feed_layout).setVisibility(View.GONE);
            }

            // Integration items ("Z") list each option label as a key and value row; rows are
            // numbered from 1 as view ids and the last hides its separator.
            if(receivedKind.equals("Z") && !feedItem.optionLabels.isEmpty()) {
                LinearLayout integrationFeedLayout = (LinearLayout) headerView.findViewById(ViewIds.integration_feed_layout);
                integrationFeedLayout.setVisibility(View.VISIBLE);
                integrationFeedLayout.removeAllViews();
                headerView.findViewById(ViewIds.wall_feed_layout).setVisibility(View.VISIBLE);
                headerView.findViewById(ViewIds.feed_txt).setVisibility(View.GONE);

                int i = 0;
                for (Map.Entry entry : feedItem.optionLabels.entrySet()) {
                    i++;
                    View newView = LayoutInflater.from(activityRef.get()).inflate(R.layout.integration_feed_item, null);
                    TextView keyView = (TextView) newView.findViewById(ViewIds.int_feed_key);
                    TextView valueView = (TextView) newView.findViewById(ViewIds.int_feed_value);

                    keyView.setText(entry.getKey().toString());
                    valueView.setText(entry.getValue().toString());
                    newView.setId(i);
                    if(i == feedItem.optionLabels.size())
                        newView.findViewById(ViewIds.integration_item_separator).setVisibility(View.GONE);
                    integrationFeedLayout.addView(newView);
                }
            }
        }
    }


    // False for content kinds P, W, G, SU, QZ, TR and C. Otherwise true when the owning group's
    // ownerEmail is the current user, it is active, not isMine, and the item is not open; or for a
    // system user; or when the current user wrote the item in an active, owned group that is not
    // isMine.
    private boolean canModify(FeedItem feedItem) {
        GroupChat thread = com.ms.engage.model.TeamsCache.getGroupChat(feedItem.ownerId2);
        if(feedItem.kindCode != null && feedItem.kindCode.length() > 0 &&
                (feedItem.kindCode.equalsIgnoreCase("P")
                || feedItem.kindCode.equalsIgnoreCase("W")
                || feedItem.kindCode.equalsIgnoreCase("G")
                || feedItem.kindCode.equalsIgnoreCase("SU") 
                || feedItem.kindCode.equalsIgnoreCase("QZ")
                || feedItem.kindCode.equalsIgnoreCase("TR") || feedItem.kindCode.equalsIgnoreCase("C")))
            return false;
        if (thread != null && thread.ownerEmail != null && thread.ownerEmail.equalsIgnoreCase(Engage.currentUserId) &&
                !thread.isMine && thread.isActive && !feedItem.isOpen)
            return true;
        else if(EngageUtils.isSystemUser(activityRef.get()) || feedItem.fromId.equalsIgnoreCase(Engage.currentUserId)&&(thread != null) && (thread.ownerEmail != null) && !thread.isMine && thread.isActive)
            return true;
        else
            return false;
    }

    private boolean canLoadMoreComments(){
        boolean shouldShow = true;
        // With index -1, more is offered unless the cache exceeds replyCount2 or the shown list
        // equals it; otherwise unless the cache equals replyCount2 or the index has reached it.
        // Example: index 5 with 10 cached of 12 gives true; index 12 gives false.
        if(commentStartIndex==-1)
            shouldShow = feedItem.comments.size() > feedItem.replyCount2 || commentList.size() == feedItem.replyCount2 ? false : true;
        else
            shouldShow = feedItem.comments.size() == feedItem.replyCount2 || commentStartIndex >= feedItem.replyCount2 ? false : true;

        return shouldShow;
    }

    // Replaces each URLSpan in the body with a ClickableSpan that opens LinkShare, stripping the
    // scheme from tel and mailto links; all swaps happen in one buffer, which is set again after
    // each.
    private void linkifyFeedText() {
        if(feedItem!=null) {
            final TextView tv = (TextView) headerView.findViewById(ViewIds.feed_txt);
            CharSequence text = tv.getText();
            URLSpan[] currentSpans = tv.getUrls();
            if (currentSpans.length > 0) {
                SpannableStringBuilder buffer = new SpannableStringBuilder(text);
                for (URLSpan span : currentSpans) {
                    final String link = span.getURL();
                    int start = buffer.getSpanStart(span);
                    int end = buffer.getSpanEnd(span);
                    int flags = buffer.getSpanFlags(span);
                    ClickableSpan myActivityLauncher = new ClickableSpan() {
                        @Override
                        public void onClick(View view) {
                            Log.d(logTag, "ClickableSpan onClick() - link :: " + link);
                            Intent intentLinkShare = new Intent(activityRef.get(), LinkShare.class);
                            String extraUrl = link;
                            if(!link.contains("http") && (link.contains("tel") || link.contains("mailto"))) {
                                extraUrl = link.substring(link.indexOf(":")+1);
                            }
                            intentLinkShare.putExtra("link", extraUrl);
                            intentLinkShare.setAction(Intent.ACTION_VIEW);
                            isExternalLaunch=true;
                            startActivity(intentLinkShare);
                        }
                    };
                    if (start != -1 || end != -1) {
                        // the link's own URLSpan goes, so a tap reaches LinkShare alone
                        buffer.removeSpan(span);
                        buffer.setSpan(myActivityLauncher, start, end, flags);
                        tv.setText(buffer);
                        tv.setMovementMethod(LinkMovementMethod.getInstance());
                        tv.setLinksClickable(true);
                    }
                }
            }
        }
    }

    // Deletes the given comment with progress shown; the delete confirmation passes the comment as
    // the yes button's tag.
    private void performAction(MailThread mailThread) {
        ProgressDialogHelper.showProgress(activityRef.get(), getString(StringResourceIds.processing_str), true, false, "1");
        ApiRequests.deleteComment(mailThread, (Interceptor2) activityRef.get(), feedItem.key);
    }

    // Both flag pairs set gives the must-read icon, only isTrusted or isFavorite the comment icon,
    // only isAnswered or isReported the announcement icon; none gives resource 0, which removes
    // the background.
    private void setCategoryIcon(FeedItem item) {
        int resID = 0;
        if ((item.isAnswered || item.isReported) && (item.isTrusted || item.isFavorite))
            resID = R.drawable.ic_announcement_must_read;
        else if(item.isTrusted || item.isFavorite)
            resID = R.drawable.ic_commnet;
        else if(item.isAnswered || item.isReported)
            resID = R.drawable.ic_announcement;

        ((ImageView) findViewById(ViewIds.row_company_news_categoryicon)).setBackgroundResource(resID);
    }

	// Used for polls that ask for a response with the vote (isCollapsed). Submit posts the vote
	// with the typed text and hides the keyboard; cancel also clears the radio choice.
	private void showSubmitVoteDialog(String commentKey,String responseText){
		deleteDialog = new AppCompatDialog(activityRef.get(), R.style.AppCompatAlertDialogStyle);
		String title = getString(StringResourceIds.str_submit_vote_title);

		deleteDialog.setContentView(R.layout.edit_task_title_dialog);
		deleteDialog.findViewById(ViewIds.task_edit_notes_view_id).setVisibility(View.GONE);
		deleteDialog.findViewById(ViewIds.description).setVisibility(View.VISIBLE);
		deleteDialog.findViewById(ViewIds.task_edit_title_view_id).setVisibility(View.VISIBLE);

		deleteDialog.setTitle(title);
		final EditText edit = (EditText) deleteDialog.findViewById(ViewIds.edit_task_title);
		edit.setHint(getString(StringResourceIds.str_submit_vote_hint));
		String descText = String.format(getString(StringResourceIds.str_vote_response_value), responseText);
		((TextView) deleteDialog.findViewById(ViewIds.description)).setText(descText);

		edit.setFocusable(true);
		deleteDialog.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		Button saveBtn = (Button) deleteDialog.findViewById(ViewIds.edit_title_btn_ok);
		saveBtn.setText(StringResourceIds.str_submit);

		Button noBtn = (Button) deleteDialog	.findViewById(ViewIds.edit_title_btn_cancel);
		// commentKey here is the chosen radio id, so the option becomes postComment's op and the
		// text its opId.
		saveBtn.setOnClickListener(v -> {
            String text = edit.getText().toString();
            postComment(commentKey,text,feedItem);
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if(imm!=null) imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
            deleteDialog.dismiss();
        });

		noBtn.setOnClickListener(v -> {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if(imm!=null) imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
            if(voteRadioGroup!=null)voteRadioGroup.clearCheck();
            deleteDialog.dismiss();
        });

		deleteDialog.show();
	}

	// Forwards a push map to the handler as what 2, arg1 -129 and arg2 the pushType (-1 when
	// absent); arg2 3 or 4 redraws comments and counts, any other value redraws the header.
	private void postPushMessage(HashMap map) {
		if(map!=null && map.size()>0){
			int push_type = -1; 
			if (map.get("pushType") != null)
				push_type = (Integer)map.get("pushType");

			Message m = handler.obtainMessage(2, -129,push_type, map);
			handler.sendMessage(m);
		}	
	}

	// Newest-first order ("NTO") updates the adapter from the top, any other order from the
	// bottom.
	private void updateActionsPanel(boolean refreshNotificationCount){
		if(Engage.commentSortOrder.equalsIgnoreCase("NTO")){
			commentAdapter.updateNewestFirst(refreshNotificationCount);
		}else{
			commentAdapter.updateOldestFirst(refreshNotificationCount);
		}
	}

	// Stops video playback when a player view exists.
	private void uploadProfileImage() {
		if(playerView!=null){
			playerView.stopVideoPlayback();
		}
	}

	// Opens the calendar's event editor; a missing start or end string falls back to the current
	// time, so the event can open with zero length.
	private void openCalendarEdit(){
		Intent intent = new Intent(Intent.ACTION_EDIT);
		intent.setType("vnd.android.cursor.item/event");
		intent.putExtra("title", feedItem.endTime);
		intent.putExtra("eventLocation", feedItem.endPlace);
		intent.putExtra("description", feedItem.text);
		String startTime=feedItem.endStart;
		long startTimeMillis = System.currentTimeMillis();
		if(startTime!=null)	startTimeMillis = Long.parseLong(startTime);		
		intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, startTimeMillis);
		
		String endTime=feedItem.endDate;
		long endTimeMillis = System.currentTimeMillis();
		if(endTime!=null)	endTimeMillis = Long.parseLong(endTime);		
		intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endTimeMillis);
		isExternalLaunch = true;
		startActivity(intent);
	}

	// Top-level comments ("-1" parent) say answer or comment depending on answerType; replies say
	// reply. Both buttons carry the comment as tag, and onClick sends the yes tap to
	// performAction.
	private void showDeleteCommentDialog(MailThread comment) {
		String message = "";
		if ( comment.parentId.equals("-1") ){
			if(comment.answerType == 1){
				message = getString(StringResourceIds.delete_alert_are_you_sure_you)+" "+getString(StringResourceIds.str_one_answer).toLowerCase()+"?";	
			}else{
				message = getString(StringResourceIds.delete_alert_are_you_sure_you)+" "+getString(StringResourceIds.comment).toLowerCase()+"?";	
			}
		}
		else{
			message = getString(StringResourceIds.delete_alert_are_you_sure_you)+" "+getString(StringResourceIds.reply).toLowerCase()+"?";
		}
		currentDialog = EngageUiUtils.createSignOutDialog(activityRef.get(), activityRef.get(),getString(StringResourceIds.str_delete),message);

		currentDialog.setTitle(StringResourceIds.str_delete);
		currentDialog.findViewById(ViewIds.signout_yes_btn_id).setTag(comment);
		currentDialog.findViewById(ViewIds.signout_no_btn_id).setTag(comment);
		currentDialog.setCancelable(true);
		currentDialog.show();
	}

	private void populateHeader(FeedItem feedItem){
		headerView.findViewById(ViewIds.feed_details_header_mainheader).setVisibility(View.VISIBLE);
		headerView.findViewById(ViewIds.innerlayout2_Separator).setVisibility(View.VISIBLE);
		((TextView)headerView.findViewById(ViewIds.row_comany_news_headline)).setText(feedItem.newsHeadline);
	}

	// Copies the body text without suggestion spans, then posts a what -1 message carrying the
	// confirmation text.
	private void copyFeedText(){
		TextView messageTV = (TextView)headerView.findViewById(ViewIds.feed_txt);
		String copiedText = removeSuggestionSpans(messageTV.getText()).toString();		
		boolean returnCode = EngageUtils.copyToClipboard(copiedText,activityRef.get());
		if(returnCode){
			Message m = handler.obtainMessage(-1, 0,0, getString(StringResourceIds.copied_to_clipboard));
			handler.sendMessage(m);
		}
	}

	// Confirms declining a story request; yes sends only when online and shows progress, and the
	// dialog closes either way.
	private void showDeclineDialog(){
		currentDialog = EngageUiUtils.createSignOutDialog(activityRef.get(), (View.OnClickListener) null,StringResourceIds.str_decline,StringResourceIds.share_story_decline_msg);
		((TextView)currentDialog.findViewById(ViewIds.signout_no_btn_id)).setText(StringResourceIds.str_no_dnt_decline);
		((TextView)currentDialog.findViewById(ViewIds.signout_yes_btn_id)).setText(StringResourceIds.str_yes_decline);
		((TextView)currentDialog.findViewById(ViewIds.signout_no_btn_id)).setAllCaps(false);
		((TextView)currentDialog.findViewById(ViewIds.signout_yes_btn_id)).setAllCaps(false);
		currentDialog.findViewById(ViewIds.signout_yes_btn_id).setOnClickListener(view -> {
            if(EngageUtils.isNetworkAvailable(activityRef.get())){
                ApiRequests.declineSharedStory(activityRef.get(), feedId);
                ProgressDialogHelper.showProgressDialog(activityRef.get(), getString(StringResourceIds.processing_str), true, false, "1");
            }
            currentDialog.dismiss();
        });

		currentDialog.findViewById(ViewIds.signout_no_btn_id).setOnClickListener(view -> currentDialog.dismiss());
		currentDialog.setCancelable(true);
		currentDialog.setCanceledOnTouchOutside(true);
		currentDialog.show();			
	}

	
	// Asks before undoing an accepted answer; the local change follows the request without waiting
	// for the answer.
	private void showUndoAnswerDialog(MailThread comment){
		AlertDialog.Builder currentDialog =new AlertDialog.Builder(activityRef.get(), R.style.AppCompatAlertDialogStyle);
		currentDialog.setCancelable(true);
		currentDialog.setTitle(StringResourceIds.str_undo);	
		
		currentDialog.setMessage(getString(StringResourceIds.undo_accept_ans_msg));
		
		currentDialog.setNegativeButton(getString(StringResourceIds.cancel_txt), (dialog, which) -> dialog.dismiss());
		
		// The positive button updates the comment locally right after sending action 322. It
		// clears the accepted mark, rebuilds the preview, marks the comments offline and redraws them.
		currentDialog.setPositiveButton(StringResourceIds.str_undo_answer, (dialog, which) -> {
            dialog.dismiss();
            comment.isAcceptedAnswer = false;
            HashMap map = new HashMap();
            map.put("newanswer", comment);
            map.put("feed", feedItem);
            ApiRequests.sendCommentAction(activityRef.get(), 322, comment.commentKey, map);
            comment.previewHtml = EngageUiUtils.formatCommentStatus(comment, comment.sender, comment.messageId);
            EngageCache.markOffline(feedItem.comments);
            showComments(feedItem.comments);
        });
		currentDialog.show();
	}
	
	// The argument is not read; the bookmark icon is hidden in every case.
	private void hideBookmarkIcon(FeedItem feedItem) {
		findViewById(ViewIds.bookmark_category_img ).setVisibility(View.GONE);

	}

	// Copies the item's url and posts a what -1 message with the copy confirmation.
	private void copyFeedDescription(){
		boolean returnCode = EngageUtils.copyToClipboard(feedItem.url,activityRef.get());
		if(returnCode){
			Message m = handler.obtainMessage(-1, 0,0, getString(StringResourceIds.copy_to_clipboard));
			handler.sendMessage(m);
		}		
	}

	private void updateGuestTeamInfo(){
		View view = findViewById(ViewIds.guest_user_team_info_container);
		//Guest team info box is shown only for a selected group feed with default visibility
		if(Engage.isGuestUser || !isGroupFeedSelected || feedItem==null || !feedItem.isSticky || (feedItem.visibility!=null && !feedItem.visibility.equals("DEFAULT"))){
			view.setVisibility(View.GONE);
		}else{
			view.setVisibility(View.VISIBLE);
			// The team name comes from feedItem.recipients when set, otherwise the "this team"
			// label.
			String teamName = getString(StringResourceIds.this_team);
			if(feedItem!=null && feedItem.recipients!=null && !feedItem.recipients.isEmpty()){
				teamName = feedItem.recipients;
			}
			TextView textView = (TextView)view.findViewById(ViewIds.guest_team_info_view);
			String text = String.format(getString(StringResourceIds.str_has_guest_users), teamName);
			textView.setText(text);
		}
	}

	// Opens the list of users who downvoted the comment after clearing the shared like-member
	// list.
	private void showDownvoteMembers(MailThread comment){
		EngageCache.likeMembers.clear();
		Intent intent = new Intent(activityRef.get(), LikeMembersListView.class);
		intent.putExtra("commentId",comment.commentKey);
		intent.putExtra("feedId",feedId);
		intent.putExtra("from",StringResourceIds.str_downvote);			
		isExternalLaunch = true;
		startActivity(intent);
	}


	// Confirms deleting the item itself; the TAG_DELETE tag routes the yes tap in onClick to
	// approveFeed, which sends the delete.
	private void showDeleteAttachmentDialog() {
		int message = isDirectMessage ? StringResourceIds.delete_message_comments_attachment_dialog_txt : StringResourceIds.delete_feed_comments_attachment_dialog_txt;
		currentDialog = EngageUiUtils.createSignOutDialog(activityRef.get(), activityRef.get(),StringResourceIds.str_delete,message);

		currentDialog.findViewById(ViewIds.signout_yes_btn_id).setTag("TAG_DELETE");
		currentDialog.findViewById(ViewIds.signout_no_btn_id).setTag("TAG_DELETE");
		currentDialog.setCancelable(true);
		currentDialog.setCanceledOnTouchOutside(true);
		currentDialog.show();

	}


	// Shows the keyboard for the comment box only while the activity is alive.
	private void showKeyboard(){
		if(activityRef != null && activityRef.get() != null){
			InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
			if(imm!=null){				
				imm.showSoftInput(commentEditText, InputMethodManager.SHOW_IMPLICIT);		
				commentEditText.setCursorVisible(true);
			}
		}
	}

	// Opens the like members of a comment with counts count and reactionCount1 to reactionCount5;
	// answers (answerType 1) open on the upvote list.
	private void showLikeMembers(MailThread comment){
		if(EngageCache.likeMembers!=null){
			EngageCache.likeMembers.clear();
			Intent intent = new Intent(activityRef.get(), LikeMembersListView.class);
			intent.putExtra("commentId",comment.commentKey);
			intent.putExtra("feedId",feedId);
			intent.putExtra("parentCommentId",comment.parentId);
			ArrayList<String> reactionCountList = new ArrayList<>();
			reactionCountList.add(String.valueOf(comment.count));
			reactionCountList.add(String.valueOf(comment.reactionCount1));
			reactionCountList.add(String.valueOf(comment.reactionCount2));
			reactionCountList.add(String.valueOf(comment.reactionCount3));
			reactionCountList.add(String.valueOf(comment.reactionCount4));
			reactionCountList.add(String.valueOf(comment.reactionCount5));

			intent.putStringArrayListExtra("reactionCount",reactionCountList);
			intent.putExtra("from",comment.answerType==1? StringResourceIds.str_upvote:0);
			intent.putExtra("inital_reaction_type","Like");
			isExternalLaunch = true;
			activityRef.get().startActivity(intent);
		}				
	}

	// Loads the item for push, link and missing-cache cases. A push from "c2dm" or a link asks the
	// server (link requests pass true). Otherwise a missing item is requested, and a cached one is
	// drawn at once, after which the unread counters drop by one when above zero and the item
	// leaves its unread list.
	private void handlePushIntent(){
		Log.d(logTag, "________________________PUSH TEST FEED ID: " + feedId);

		if(getIntent().getExtras()!=null && 
				getIntent().getExtras().getString("from")!=null && 
				(""+getIntent().getExtras().getString("from")).equals("c2dm")){
			findViewById(ViewIds.progress_large).setVisibility(View.VISIBLE);
			findViewById(ViewIds.feed_details_swipeRefreshLayout).setVisibility(View.GONE);				
			Log.d(logTag, "________________________PUSH TEST FROM C2DM,SEND REQUEST");
			feedUnavailable = true;
			ApiRequests.requestFeedDetails(activityRef.get(),activityRef.get(), feedId, false);
		}else if(fromLink){
			findViewById(ViewIds.progress_large).setVisibility(View.VISIBLE);
			findViewById(ViewIds.feed_details_swipeRefreshLayout).setVisibility(View.GONE);				
			feedUnavailable = true;
			ApiRequests.requestFeedDetails(activityRef.get(),activityRef.get(), feedId, true);
		}else{
			// The feed has to be requested from the server when it is not in the cache
			if(storeFeedFromId(feedId)){
				// The large progress replaces the content until the answer is drawn.
				findViewById(ViewIds.progress_large).setVisibility(View.VISIBLE);
				findViewById(ViewIds.feed_details_swipeRefreshLayout).setVisibility(View.GONE);
				Log.d(logTag, "________________________PUSH TEST FEED ID NOT PRESENT IN CACHE,SEND REQUEST");
				feedUnavailable = true;
				ApiRequests.requestFeedDetails(activityRef.get(),activityRef.get(), feedId, false);
			}else{
				feedUnavailable = false;
				EngageCache.isFeedListStale = false;
				feedItem = FeedCache.getInstance().findItem(feedId);
				cancelFeedNotification();
				Log.d(logTag, "________________________PUSH TEST FEED ID ALREADY PRESENT IN CACHE");

				// The counters change only when the item was routed into this screen.
				if(setFeedDetailsData2()){
					if((feedItem instanceof GroupChat)){
						if(EngageCache.unreadChatCount!=0){
							EngageCache.unreadChatCount--;
						}if(EngageCache.unreadTotalCount!=0){
							EngageCache.unreadTotalCount--;
						}
						FeedCache.getInstance().removeFromPrimary(feedId);
					}
					else{
						if(EngageCache.unreadFeedCount!=0){
							EngageCache.unreadFeedCount--;
						}
						if(EngageCache.unreadTotalCount!=0){
							EngageCache.unreadTotalCount--;
						}
						FeedCache.getInstance().removeItemByMap(feedId, new HashMap());						
					}
					showPrivacyPolicyIfNeeded();
				}
			}
		}
	}

	// Builds and shows the overflow menu. A DM or feed base list is trimmed by item rules;
	// approval items lose edit unless still a request and lose add colleagues; the remaining
	// string ids become popup rows anchored at the header action button.
	private void showActionMenu(){
		boolean enableHideFeed = false;
		boolean showAddTask=false;

		// Deletable, task, editable, selectable-chat and hide rules all come from EngageUtils
		// checks on the item.
		boolean isDeletable = EngageUtils.isSpecialFeedItem(feedItem);

		showAddTask = EngageUtils.isEligibleFeed(feedItem);
		boolean isFeedEditable = EngageUtils.isEditableItem(feedItem,activityRef.get()) ;
		boolean isSelectableChat = EngageUtils.isSelectableChat(feedItem,activityRef.get()) ;

		enableHideFeed = EngageUtils.shouldNotifyFor(feedItem);

		// isApprovalFeed being true is what makes the GroupChat cast here valid. While any member
		// is still pending, editing is withheld.
		if(isApprovalFeed()){
			if(!((GroupChat) feedItem).memberState.getPendingMembers().isEmpty()){
				isFeedEditable=false;
			}
		}
		
		if(isDirectMessage){
			buildMenuItems();
			if(archiveFlag){
				GroupChat item = ((GroupChat)feedItem);
				int archieveStrId = item.isArchived ? StringResourceIds.str_dm_unarchive_conversation:StringResourceIds.str_dm_archive_conversation;
				// The archive entry sits at index 5, or 6 when the mark-as-unread row is present
				// (isEditableFlag false); it becomes archive or unarchive by the chat's state, and
				// index 2 (unmute) becomes mute for an unmuted chat.
				int pos = feedItem.isEditableFlag ?5 : 6;
				menuItemIds.set(pos, archieveStrId);
				if(!item.isMuted3){
					menuItemIds.set(2, StringResourceIds.str_dm_mute);
				}
			}			
			if(!isDeletable){
				// The Integer cast makes remove drop the matching id rather than the entry at that
				// position.
				menuItemIds.remove((Integer)StringResourceIds.str_delete);
			}
			if(!isFeedEditable){
				menuItemIds.remove((Integer)StringResourceIds.str_edit);
			}
		}else {
			buildMenuItems2();			
			if(!enableHideFeed) {
				menuItemIds.remove((Integer)StringResourceIds.str_hide_feed);
			}

			// Guests and non-group feeds lose the visibility entry; the task, delete and edit
			// rules then match the group branch.
			if(Engage.isGuestUser||(!isGroupFeed(feedItem))) {
				menuItemIds.remove((Integer)StringResourceIds.str_visibility);
				if(!showAddTask){
					// Task items keep View Task when no task can be added; other items lose both
					// task entries.
					if(feedItem.kindCode.equalsIgnoreCase("T")) {
						menuItemIds.remove((Integer)StringResourceIds.str_add_a_task);
					}
					else {
						menuItemIds.remove((Integer)StringResourceIds.str_add_a_task);
						menuItemIds.remove((Integer)StringResourceIds.view_task);
					}
				}
				else {
					menuItemIds.remove((Integer)StringResourceIds.view_task);
				}
				if(!isDeletable){
					menuItemIds.remove((Integer)StringResourceIds.str_delete);
				}
				if(!isFeedEditable){
					menuItemIds.remove((Integer)StringResourceIds.str_edit);
				}
			}
			else{
					
				// A blank visibility removes the entry; a null one keeps it.
				if(feedItem.visibility != null && feedItem.visibility.trim().isEmpty()) {
					menuItemIds.remove((Integer)StringResourceIds.str_visibility);
				}
				
				if(!showAddTask){
					if(feedItem.kindCode.equalsIgnoreCase("T")) {
						menuItemIds.remove((Integer)StringResourceIds.str_add_a_task);
					}
					else {
						menuItemIds.remove((Integer)StringResourceIds.str_add_a_task);
						menuItemIds.remove((Integer)StringResourceIds.view_task);
					}
				}
				else {
					menuItemIds.remove((Integer)StringResourceIds.view_task);
				}
				if(!isDeletable){
					menuItemIds.remove((Integer)StringResourceIds.str_delete);
				}
								
				if(!isFeedEditable){
					menuItemIds.remove((Integer)StringResourceIds.str_edit);
				}
								
			}
			// Flagging is offered only for selectable chats.
			if(!isSelectableChat){
				menuItemIds.remove((Integer)StringResourceIds.str_flag_this_feed);
			}

		}			
		if(isApprovalFeed()){
			if(!(((GroupChat) feedItem).memberState.getStatus().equalsIgnoreCase("request"))){
				menuItemIds.remove((Integer)StringResourceIds.str_edit);
			}
			menuItemIds.remove((Integer)StringResourceIds.add_colleagues_btn);
		}

		// The list is copied into an int array because the popup builder takes one.
		int menuIds [] = new int[menuItemIds.size()];
		for(int i=0;i<menuItemIds.size();i++){
			menuIds[i] = menuItemIds.get(i); 
		}

		View anchorView =  findViewById(ViewIds.image_action_btn);
		if(anchorView!=null){
			popupWindow = EngageUiUtils.createMoreOptionPopup(menuIds, 
					activityRef.get(), new MoreOptionsClickListener(),getString(StringResourceIds.copy_link_conv));
			// The popup is placed at the top right, below half the header height plus the arrow
			// padding.
			popupWindow.showAtLocation(anchorView, Gravity.TOP | Gravity.RIGHT, (int)getResources().getDimension(R.dimen.arrow_padding), (int)(((getResources().getDimension(R.dimen.headerbar_height)/2))+(int)(getResources().getDimension(R.dimen.arrow_padding))));
		}
	}

	// Returns the current user's headline, used as the comment image path, or "" when unknown.
	private String getCurrentUserName(){
		if(Engage.currentUser!=null && Engage.currentUser.headline != null){
			return Engage.currentUser.headline;
		}

		return "";
	}

	
	// For question items: the yes button posts the text as an answer (postComment(1)) and the no
	// button as a comment (postComment(0)); both carry the "QuestionComment" tag that onClick
	// checks.
	private void showPostAsDialog(){
		currentDialog = EngageUiUtils.createSignOutDialog(activityRef.get(), activityRef.get(),StringResourceIds.str_post_as,StringResourceIds.post_as_msg);
		currentDialog.setCancelable(true);
		currentDialog.findViewById(ViewIds.signout_yes_btn_id).setTag("QuestionComment");
		((TextView)currentDialog.findViewById(ViewIds.signout_yes_btn_id)).setText(StringResourceIds.str_one_answer);

		final View commentBtn = currentDialog.findViewById(ViewIds.signout_no_btn_id);
		commentBtn.setTag("QuestionComment");	

		((TextView)currentDialog.findViewById(ViewIds.signout_no_btn_id)).setText(StringResourceIds.one_comment_str);
		currentDialog.show();
	}

    // Confirms an approval. Note requests use the note message; others name the assignees (group
    // members when assigned to a group with no named assignees) and the requester, with the
    // reward-points wording when points parse above zero. Approve shows progress, sends only when
    // online and closes.
    private void showApproveDialog(View v) {
        final Dialog dialog = new Dialog(activityRef.get());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.approve_dialog);

        String memberName = com.ms.engage.model.ColleagueCache.getColleague(feedItem.fromId).name;
        final FeedActions mob = ((GroupChat) feedItem).memberState;
        final String assignedToMemberName;
        if (mob.isAssignedToGroup() && ((mob.getAssignees() == null) || mob.getAssignees().isEmpty()))
            assignedToMemberName = TextUtils.join(", ", mob.getGroupMembers().keySet());
        else
            assignedToMemberName = TextUtils.join(", ", mob.getAssignees().keySet());

        String dialogPromptMessage = "";

        if (v.getTag().equals("NOTE_APPROVAL")) {
            ((TextView) dialog.findViewById(ViewIds.title)).setText(StringResourceIds.approve_request);
            dialogPromptMessage = String.format(getString(StringResourceIds.note_approval_msg), memberName);
        } else {
            String completionRewards = ((GroupChat) feedItem).memberState.getRewardPoints();
            int count = 0;
            // An empty points string counts as 0, so "50" picks the points message and "" the
            // zero-points one.
            if (!completionRewards.isEmpty()) {
                count = Integer.parseInt(completionRewards);
            }
            if (count > 0) {
                dialogPromptMessage = String.format(getString(StringResourceIds.approve_dialog_msg),
                        assignedToMemberName, memberName, ((GroupChat) feedItem).memberState.getRewardPoints());
            } else {
                dialogPromptMessage = String.format(getString(StringResourceIds.approve_dialog_msg_reward_transfered_zero),
                        assignedToMemberName, memberName);
            }
        }

        ((TextView) dialog.findViewById(ViewIds.message)).setText(Html.fromHtml(dialogPromptMessage));

        dialog.findViewById(ViewIds.btnApproveIt).setOnClickListener(v1 -> {
            ProgressDialogHelper.showProgressDialog(activityRef.get(), getString(StringResourceIds.processing_str), true, false, "1");
            if (EngageUtils.isNetworkAvailable(activityRef.get())) {
                ApiRequests.approveAwardRequest(activityRef.get(), feedId);
            }
            dialog.dismiss();
        });

        dialog.findViewById(ViewIds.btnCancel).setOnClickListener(v12 -> {
            dialog.dismiss();
        });

        dialog.show();
    }

    // Reads the note typed in the RSVP dialog's comment field.
    private String getCommentText() {
        return ((EditText) dialog3.findViewById(ViewIds.ed_comment)).getText().toString();
    }

    // True unless the item's kind is "C"; a null item or kind counts as open.
    private boolean isOpenFeed() {
        return feedItem == null || feedItem.kindCode == null || !feedItem.kindCode.equalsIgnoreCase("C");
    }

    // Collects a decline reason. Award requests keep Decline disabled until non-blank text is
    // typed; note approvals enable it at once with an optional-reason hint. Decline shows
    // progress, sends only when online, hides the keyboard and closes.
    private void showDeclineDialog(View v) {
        final Dialog dialog = new Dialog(activityRef.get());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.decline_dialog);
        dialog.setCanceledOnTouchOutside(true);
        final EditText msg = (EditText) dialog.findViewById(ViewIds.message);
        if (v.getTag() != null && !v.getTag().equals("NOTE_APPROVAL")) {
            msg.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // A reason is required to decline, so the button is only enabled once text is entered
                    if (s.toString().trim().isEmpty()) {
                        dialog.findViewById(ViewIds.btnDeclineIt).setClickable(false);
                        dialog.findViewById(ViewIds.btnDeclineIt).setEnabled(false);
                        ((CardView) dialog.findViewById(ViewIds.btnDeclineIt)).setCardBackgroundColor(getResources().getColor(ColorResources.default_subpage_icon_color));
                    } else {
                        dialog.findViewById(ViewIds.btnDeclineIt).setClickable(true);
                        dialog.findViewById(ViewIds.btnDeclineIt).setEnabled(true);
                        ((CardView) dialog.findViewById(ViewIds.btnDeclineIt)).setCardBackgroundColor(getResources().getColor(ColorResources.award_request_accepted_color));
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        }
        dialog.findViewById(ViewIds.btnCancel).setOnClickListener(v1 -> {
            dialog.dismiss();
        });

        dialog.findViewById(ViewIds.btnDeclineIt).setOnClickListener(v12 -> {
            ProgressDialogHelper.showProgressDialog(activityRef.get(), getString(StringResourceIds.processing_str), true, false, "1");
            if (EngageUtils.isNetworkAvailable(activityRef.get()))
                ApiRequests.declineAwardRequest(activityRef.get(), feedId, msg.getText().toString());
            EngageUtils.hideKeyboard(activityRef.get());
            dialog.dismiss();
        });
        msg.requestFocus();
        msg.requestFocusFromTouch();
        if (v.getTag() != null && v.getTag().equals("NOTE_APPROVAL")) {
            dialog.findViewById(ViewIds.btnDeclineIt).setClickable(true);
            dialog.findViewById(ViewIds.btnDeclineIt).setEnabled(true);
            ((CardView) dialog.findViewById(ViewIds.btnDeclineIt)).setCardBackgroundColor(getResources().getColor(ColorResources.award_request_accepted_color));
            // if decline is selected while clicking on note approval
            ((TextView) dialog.findViewById(ViewIds.message)).setHint(StringResourceIds.str_decline_placeholder_optional_text);
        } else {
            dialog.findViewById(ViewIds.btnDeclineIt).setClickable(false);
            dialog.findViewById(ViewIds.btnDeclineIt).setEnabled(false);
            ((CardView) dialog.findViewById(ViewIds.btnDeclineIt)).setCardBackgroundColor(getResources().getColor(ColorResources.default_subpage_icon_color));
        }
        dialog.show();
    }

    // Comments are fetched in pages of 20
    private int computePageCount() {
        // Example: 25 comments loaded gives 25/20+1 = 2, and for a feed with a known index the
        // remainder 5 raises it to 3.
        int pageCount = (commentList.size() / 20) + 1;
        if (!isDirectMessage) {
            if ((commentList.size() % 20 != 0) && (commentStartIndex != -1)) {
                pageCount++;
            }
        } else {
            // Direct messages add the extra page only mid-list and before details have loaded,
            // then record the cache size as the new index.
            if ((commentList.size() % 20 != 0) && (commentStartIndex != -1 && commentStartIndex != 0 && !isDetailsLoaded)) {
                pageCount++;
            }

            if (isDetailsLoaded)
                isDetailsLoaded = false;

            commentStartIndex = feedItem.comments.size();
        }
        return pageCount;
    }

    // Yes removes the user's vote so they can vote again; no clears the radio choice.
    private void showRevoteDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(activityRef.get(), R.style.AppCompatAlertDialogStyle);
        alertDialog.setCancelable(true);
        alertDialog.setTitle(getString(StringResourceIds.str_revote));
        alertDialog.setMessage(getString(StringResourceIds.revote_confirm_msg));
        alertDialog.setPositiveButton(getString(StringResourceIds.yes_txt), (dialog, which) -> {

            dialog.dismiss();
            removeUserVote();
        });
        alertDialog.setNegativeButton(getString(StringResourceIds.no_txt), (dialog, which) -> {
            if (voteRadioGroup != null) {
                voteRadioGroup.clearCheck();
            }
            dialog.dismiss();
        });
        alertDialog.show();
    }

    // Edits the item through ShareScreen with share value 217; approval items pass their approval
    // text and the isApproval flag.
    private void shareFeed() {
        Intent shareMessage = new Intent(activityRef.get(), ShareScreen.class);
        shareMessage.putExtra("shareValue", 217);
        shareMessage.putExtra("feedId", feedItem.id);
        if (isApprovalFeed()) {

            String textToCopy = ((GroupChat) feedItem).memberState.getApprovalText();
            shareMessage.putExtra("data", textToCopy);
            shareMessage.putExtra("isApproval", true);
        } else
            shareMessage.putExtra("data", feedItem.text);

        isExternalLaunch = true;
        startActivity(shareMessage);
    }

    // Lists the watch categories minus the array's first entry, adding Unwatch when the item is
    // watched. The tapped label maps to I, U, F, R or N and saveAcknowledgement applies it; a
    // label matching none keeps the previous category.
    private void showBookmarkDialog() {
        bookmarkCategory = feedItem.bucket;
        String mTitle = getString(StringResourceIds.str_watch);
        List<String> temp_bookmark_category_item = new ArrayList<>(Arrays.asList(getResources().getStringArray(ArrayRes.bookmark_category_types)));
        temp_bookmark_category_item.remove(0);
        if (feedItem.isFlaggedFlag) {
            temp_bookmark_category_item.add(getString(StringResourceIds.str_unwatch));
            mTitle = getString(StringResourceIds.unwatch);
        }

        String[] bookmark_category_types = temp_bookmark_category_item.toArray(new String[0]);


        int checkItem = EngageUtils.getBookmarkCategoryIndex(bookmarkCategory);
        AlertDialog.Builder builder = new AlertDialog.Builder(activityRef.get(), R.style.AppCompatAlertDialogStyle);
        final String[] finalBookmark_category_types = bookmark_category_types;
        final CategoryAdapter adapter = new CategoryAdapter(activityRef.get(), R.layout.bookmark_category_item_layout, finalBookmark_category_types, checkItem);
        final ListView catListview = new ListView(activityRef.get());
        catListview.setAdapter(adapter);
        catListview.setClickable(true);
        catListview.setItemsCanFocus(false);

        catListview.setSelection(checkItem);
        catListview.setOnItemClickListener((parent, view, position, id) -> {

            String type = finalBookmark_category_types[position];
            Log.d("catListview onItemClick", "type:" + type);
            if (type.equalsIgnoreCase(getString(StringResourceIds.str_important)))
                bookmarkCategory = "I";
            else if (type.equalsIgnoreCase(getString(StringResourceIds.str_urgent)))
                bookmarkCategory = "U";
            else if (type.equalsIgnoreCase(getString(StringResourceIds.str_follow_up)))
                bookmarkCategory = "F";
            else if (type.equalsIgnoreCase(getString(StringResourceIds.str_remember)))
                bookmarkCategory = "R";
            else if (type.equalsIgnoreCase(getString(StringResourceIds.str_unwatch)))
                bookmarkCategory = "N";

            saveAcknowledgement();
            alertDialog.dismiss();


        });

        catListview.setDivider(null);
        catListview.setPadding(0, EngageUtils.dpToPx(10, activityRef.get()), 0, 0);
        builder.setView(catListview);
        alertDialog = builder.create();
        alertDialog.setTitle(mTitle);
        alertDialog.show();


    }

    private String getAppTypeLabel(String apptype) {

        if (apptype.equals("QZ"))
            return AppSettings.quizSingular;
        else
            return AppSettings.surveySingular;
    }

    // The first label is replaced with "All" plus the members label; "EMPLOYEE_ONLY" preselects
    // the second choice.
    private void showVisibilityDialog() {
        String dialog_title = getString(StringResourceIds.str_update_with);
        final String[] visibilitySettings = getResources().getStringArray(ArrayRes.feed_visibility);
        visibilitySettings[0] = getString(StringResourceIds.all) + " " + getString(StringResourceIds.tab_members_str);

        int checkedItem = feedItem.visibility.equalsIgnoreCase("EMPLOYEE_ONLY") ? 1 : 0;
        AlertDialog.Builder builder = new AlertDialog.Builder(activityRef.get(), R.style.AppCompatAlertDialogStyle);
        builder.setIcon(0);
        builder.setTitle(dialog_title);
        builder.setSingleChoiceItems(visibilitySettings, checkedItem, (dialog, which) -> {
            changeVisibility(visibilitySettings[which]);
            dialog.dismiss();
        });
        AlertDialog alert = builder.show();
        alert.setCanceledOnTouchOutside(true);
    }

    // "N", "Y" and any other non-blank status each pick a background and text colour; a blank
    // status leaves the button unchanged.
    private void updateRsvpButton() {

        if (feedItem.endStatus != null && !feedItem.endStatus.trim().equals("")) {

            if (feedItem.endStatus.equalsIgnoreCase("N")) {
                headerView.findViewById(ViewIds.rsvp_btn).setBackgroundResource(R.drawable.rsvp_not_attending_bg_selector);

                ((TextView) headerView.findViewById(ViewIds.rsvp_btn)).setTextColor(getResources().getColor(ColorResources.white));
            } else if (feedItem.endStatus.equalsIgnoreCase("Y")) {
                headerView.findViewById(ViewIds.rsvp_btn).setBackgroundResource(R.drawable.rsvp_attending_bg_selector);

                ((TextView) headerView.findViewById(ViewIds.rsvp_btn)).setTextColor(getResources().getColor(ColorResources.white));

            } else {
                headerView.findViewById(ViewIds.rsvp_btn).setBackgroundResource(R.drawable.rsvp_maybe_bg_selector);

                ((TextView) headerView.findViewById(ViewIds.rsvp_btn)).setTextColor(getResources().getColor(ColorResources.msg_summary_color));
            }
        }
    }

    // Returns the last path segment without its query: ".../tasks/42?x=1" gives "42", and without
    // a '?' everything after the last '/'.
    private String getFileNameFromUrl(String url) {

        if (!url.contains("?")) {
            return url.substring(url.lastIndexOf('/') + 1);
        }
        int start = url.lastIndexOf('/') + 1;

        return url.substring(start, url.lastIndexOf('?'));
    }

    // Sets isEditableFlag and sends the cached-entry update; the mark-as-unread menu entry reaches
    // here.
    private void markFeedRead() {

        feedItem.isEditableFlag = true;
        ApiRequests.updateCachedEntry(activityRef.get(), activityRef.get(), feedItem.id, (Hashtable) null);
    }

    // Request 4 makes onActivityResult redraw the toolbar and recipients.
    private void openLikeMembers() {
        final Intent intentLikeList = new Intent(activityRef.get(), LikeMembersListView.class);
        intentLikeList.putExtra("feedId", feedId);
        intentLikeList.putExtra("isDirectMessage", isDirectMessage);
        intentLikeList.putExtra("isReadOnlyView", isReadOnlyView);
        isExternalLaunch = true;
        startActivityForResult(intentLikeList, 4);
    }

    // Maps the chosen label to "EMPLOYEE_ONLY" or "DEFAULT" and queues a PUT of type 128 carrying
    // the old visibility. The item changes locally at once and -141 redraws the group image.
    private void changeVisibility(String visibility) {
        String updatedVisibility;
        if (visibility.equalsIgnoreCase(getString(StringResourceIds.str_only_employees)))
            updatedVisibility = "EMPLOYEE_ONLY";
        else
            updatedVisibility = "DEFAULT";


        String apiName = com.ms.engage.utils.AppConstants.apiBaseUrl + "feeds/change_feed_visibility.json?id=" + feedItem.id + "&visibility=" + updatedVisibility;
        String[] params = {feedItem.messageId, updatedVisibility, feedItem.visibility};
        NetworkRequest networkRequest = new NetworkRequest(1, "PUT", apiName, EngageUtils.getRequestHeaders(), 128, params, com.ms.engage.model.EngageCache.communicator, activityRef.get(), params, 1);
        TransactionQManager.getInstance().addRoRToQueue2(networkRequest);
        feedItem.visibility = updatedVisibility;
        handler.sendMessage(handler.obtainMessage(2, -141, -141, feedItem));
    }

    // Feeds ask the server for the next page; direct messages fetch only when
    // shouldFetchCommentsFromServer says the cache is used up, otherwise they show the whole
    // cached list and move the index to its end.
    public void loadNextPage() {
        if (!isDirectMessage || shouldFetchCommentsFromServer()) {
            ApiRequests.getFeedComments(activityRef.get(), feedItem.id, 131, computePageCount());
        } else {
            commentStartIndex = feedItem.comments.size();
            showComments(feedItem.comments);
        }
    }

    // Opens the item's own page: trackers through openTrackerDetails, ideas and campaigns in their
    // screens or the web view, tasks through openTaskDetails. Highlighted, non-editable posts are
    // acknowledged instead; others open PageDetailActivity or NewReaderPostDetailActivity.
    private void openFeedDetail() {
        if (activityRef == null || activityRef.get() == null) return;
        String formatUrl = null;

        if (feedItem.mobileUrl != null && feedItem.mobileUrl.length() > 0 && feedItem.mobileUrl.contains("https://")) {
            formatUrl = feedItem.mobileUrl;
        } else {
            formatUrl = "https://" + feedItem.mobileUrl;
        }

        // A tracker's shareTarget, when set, replaces the formatted URL.
        if (feedItem.kindCode.equals("TR")) {
            if (feedItem.shareTarget != null && !feedItem.shareTarget.isEmpty())
                formatUrl = feedItem.shareTarget;
            EngageUiUtils.openTrackerDetails(formatUrl, this);
        } else if (feedItem.kindCode.equals("I")) {
            if (!ideaCampaignAllowed) {
                openWebLink();
                return;
            }
            Intent sintent = new Intent(activityRef.get(), IdeaDetailView.class);
            sintent.putExtra("id", feedItem.id);
            isExternalLaunch = true;
            startActivity(sintent);
            overridePendingTransition(R.anim.slide_in_to_top_fast, 0);
        } else if (feedItem.kindCode.equals("S")) {
            if (!ideaCampaignAllowed) {
                openWebLink();
                return;
            }

            String url = feedItem.mobileUrl == null ? feedItem.url : formatUrl;
            Intent intent = new Intent(activityRef.get(), IdeaCampaignDetailActivity.class);
            int startIndex = url.lastIndexOf("/");
            intent.putExtra("id", url.substring(startIndex + 1));
            isExternalLaunch = true;
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_to_top_fast, 0);
        } else if (feedItem.kindCode.equals("T")) {
            openTaskDetails();
            return;
        } else {
            // The acknowledgement uses the URL's last segment as id; the view button stops
            // responding and the header shows progress while it is sent, and offline nothing
            // happens.
            boolean isHighlighted = feedItem.isHighlighted && !feedItem.isEditable;
            if (isHighlighted) {
                if (EngageUtils.isNetworkAvailable(activityRef.get())) {
                    String url = formatUrl;
                    ApiRequests.acknowledgePost(activityRef.get(), activityRef.get(), url.substring(url.lastIndexOf("/") + 1), Engage.ackSource);
                    findViewById(ViewIds.view_post_btn).setOnClickListener(null);
                    if (actionSheet != null)
                        actionSheet.showProgress();
                }
                return;
            } else {
                Intent detailLinkAct = new Intent(activityRef.get(), feedItem.typeIndex == 15 ? PageDetailActivity.class : NewReaderPostDetailActivity.class);
                formatUrl = feedItem.mobileUrl == null ? feedItem.url : formatUrl;

                detailLinkAct.putExtra("url", formatUrl);
                detailLinkAct.putExtra("feed_id", feedItem.id);
                int startIndex = formatUrl.lastIndexOf("/");
                detailLinkAct.putExtra("id", formatUrl.substring(startIndex + 1));
                detailLinkAct.putExtra("projectID", feedItem.ownerId2);
                detailLinkAct.putExtra("post_type", feedItem.kindCode);
                String headerTitle = feedItem.title;
                detailLinkAct.putExtra("headertitle", headerTitle == null ? "" : headerTitle);
                detailLinkAct.putExtra("showHeaderBar", true);
                isExternalLaunch = true;
                startActivity(detailLinkAct);
                overridePendingTransition(R.anim.slide_in_to_top_fast, 0);
            }
        }
    }

	// Draws the poll status block for kind "O": your vote or not voted, the vote options or revote
	// link, the author's close or reopen button with its label kept as tag, and the close date or
	// closed notice. For "A" or secret items it only shows the pin row. Read-only views hide the
	// whole block.
	private void updateStatusLayout(String parentStatus) {

		if (feedHidden) {
			headerView.findViewById(R.id.feed_status_outer_layout).setVisibility(View.GONE);
			return;
		}

		if (parentStatus == null)
			return;

       if (parentStatus.equalsIgnoreCase("O")) {

            headerView.findViewById(R.id.feed_status_outer_layout_add_reaction).setVisibility(View.INVISIBLE);
            headerView.findViewById(R.id.your_vote_layout).setVisibility(View.VISIBLE);
            headerView.findViewById(R.id.poll_layout).setVisibility(View.GONE);

           // A null selection counts as not voted.
           String selectedOption = feedItem.selectedOption;
           if (selectedOption == null)
               selectedOption = "";

			selectedOption = selectedOption.trim();

			// A recorded vote hides the options and offers revote instead.
			if (selectedOption.length() > 0) {

                ((TextView) headerView.findViewById(R.id.poll_your_vote)).setText(Html.fromHtml("<font color='0'>" + getString(R.string.your_vote_txt) + "</font> " + EngageUiUtils.formatTagNames(feedItem, true)));
                headerView.findViewById(R.id.voteLayout).setVisibility(View.GONE);
                IconDrawable2.Builder iconDrawable2Builder = new IconDrawable2.Builder(activityRef.get(), '\uf074', EngageUtils.getIconTypeface(activityRef.get()));
				iconDrawable2Builder.color(getResources().getColor(R.color.black_dark));
				iconDrawable2Builder.sizeDp(12);
				final IconDrawable2 inboxIcon2 = iconDrawable2Builder.build();
	            ((TextView) headerView.findViewById(R.id.revote_view)).setCompoundDrawablesWithIntrinsicBounds(inboxIcon2, null, null, null);

				headerView.findViewById(R.id.revote_view).setVisibility(View.VISIBLE);
                headerView.findViewById(R.id.revote_view).setOnClickListener(activityRef.get());

				hidePollViews();
			} else {
				((TextView) headerView.findViewById(R.id.poll_your_vote)).setText(Html.fromHtml("<font color='0'>" + getString(R.string.your_vote_txt) + "</font> " + getString(R.string.not_voted_txt) + " "));
                headerView.findViewById(R.id.pollResultDivider).setVisibility(View.GONE);
                headerView.findViewById(R.id.revote_view).setVisibility(View.GONE);
                headerView.findViewById(R.id.voteLayout).setVisibility(View.VISIBLE);
                // Not voted yet: the options are rebuilt so the user can vote.
                bindVoteOptions();
			}

			// Only the poll's author gets the close or reopen button.
			if (feedItem.fromId != null && feedItem.fromId.equalsIgnoreCase(Engage.userId)) {
				TextView pollActionBtn = (TextView) headerView.findViewById(R.id.poll_action_btn);
                pollActionBtn.setVisibility(View.VISIBLE);

				IconDrawable2.Builder iconDrawableBuilder = new IconDrawable2.Builder(activityRef.get(), '\uf681', EngageUtils.getIconTypeface(activityRef.get()));
				iconDrawableBuilder.color(getResources().getColor(R.color.black_dark));
				iconDrawableBuilder.sizeDp(12);
				pollActionBtn.setCompoundDrawablesWithIntrinsicBounds(iconDrawableBuilder.build(), null, null, null);

                headerView.findViewById(R.id.poll_dot_txt).setVisibility(View.VISIBLE);
                pollActionBtn.setOnClickListener(activityRef.get());

                //if poll is closed
                //show reopen on button and hide button on your vote text
				//and if poll is open but user not voted yet => hide poll dot button
				if (feedItem.isHidden2) {
                    headerView.findViewById(R.id.poll_dot_txt).setVisibility(View.GONE);
					pollActionBtn.setText(R.string.str_reopen);
				} else {
                    if (selectedOption == null || selectedOption.trim().length() == 0) {
                        //hide dot button (.)
                        headerView.findViewById(R.id.poll_dot_txt).setVisibility(View.GONE);
                    }
					pollActionBtn.setText(R.string.str_close_poll);
				}

				// The tag holds the button's label; onClick compares it with the Close Poll label
				// to choose close or reopen.
				pollActionBtn.setTag(pollActionBtn.getText().toString());
			}

			if (feedItem.authorName != null && !feedItem.authorName.isEmpty()) {
                headerView.findViewById(R.id.poll_close_date_layout).setVisibility(View.VISIBLE);
				TextView pollCloseDate = (TextView) headerView.findViewById(R.id.poll_close_date_view);
				if (!feedItem.isHidden2) {
					// A 10-digit value is in seconds: 1700000000 becomes 1700000000000 before
					// formatting.
					long pollEndTime = Long.parseLong(feedItem.authorName);
					if (("" + feedItem.authorName).length() == 10) {
						pollEndTime = pollEndTime * 1000;
					}

					pollCloseDate.setTextColor(getResources().getColor(R.color.grey));
					pollCloseDate.setText(getString(R.string.voting_closes) + " " + DateTimeUtils.formatDateTimeWithPattern(pollEndTime, Engage.dateTimePattern));
				} else {
					pollCloseDate.setText(R.string.poll_closed_txt);
					pollCloseDate.setTextColor(getResources().getColor(R.color.light_red));
				}
			} else {
				// Without a close time, open polls hide the date row and closed ones show the
				// closed notice.
				if (!feedItem.isHidden2) {
                    headerView.findViewById(R.id.poll_close_date_layout).setVisibility(View.GONE);
				} else {
                    headerView.findViewById(R.id.poll_close_date_layout).setVisibility(View.VISIBLE);
					TextView pollCloseDate = (TextView) headerView.findViewById(R.id.poll_close_date_view);
					pollCloseDate.setText(R.string.poll_closed_txt);
					pollCloseDate.setTextColor(getResources().getColor(R.color.light_red));
				}
			}

			Log.d(logTag, " Feed is poll closed:: " + feedItem.isHidden2);
			// A closed poll hides the revote link and the option views.
			if (feedItem.isHidden2) {
	            headerView.findViewById(R.id.poll_dot_txt).setVisibility(View.GONE);
                headerView.findViewById(R.id.revote_view).setVisibility(View.GONE);
				hidePollViews();
			}
		} else {

			if ((parentStatus.equalsIgnoreCase("A")) || (feedItem.isSecret)) {
                headerView.findViewById(R.id.feed_status_outer_layout_pin_it).setVisibility(View.VISIBLE);
				headerView.findViewById(R.id.feed_status_outer_layout_add_reaction).setVisibility(View.INVISIBLE);
			}

		}
	}

	/**
	 * Loads comments for the current feed item.
	 *
	 * For a direct message the cached comments are shown, otherwise
	 * the comments are requested from the server.
	 */

	private void loadComments() {
		// Cached comments are used only for a direct message when shouldFetchCommentsFromServer returns false;
		// every other case requests the feed details from the server.
		if (isDirectMessage && !shouldFetchCommentsFromServer()) {
			// The index moves to the cache size so the next page starts after the shown comments.
			commentStartIndex = feedItem.comments.size();
			showComments(feedItem.comments);
		} else {
			ApiRequests.fetchFeedDetails(activityRef.get(), feedItem.feedId, 131, computePageCount());
		}
	}

	private void openTaskDetails() {
		String taskId;
		// A screen opened from a task just closes to go back to it.
		if (closeOnBack) {
			isExternalLaunch = true;
			finish();
		} else {
			// The task id is the file-name part of shareTarget, or "" when there is none.
			if (feedItem.shareTarget != null) {
				taskId = getFileNameFromUrl(feedItem.shareTarget);
			} else {
				taskId = "";
			}
			Intent intent = new Intent(activityRef.get(), AdvancedTaskDetails.class);
			intent.putExtra("task_id", "" + taskId);
			intent.putExtra("FROM_LINK", true);
			intent.putExtra("from_details", true);
			isExternalLaunch = true;
			startActivity(intent);
		}
	}

	// 0 gives "Y" and any other value "N"; submitRsvp passes 0 for the first radio option and 1
	// for the third.
	private String toYesNoFlag(int originalFlag) {
		if (originalFlag == 0) {
			return "Y";
		} else {
			return "N";
		}
	}

	/**
	 * Updates the badge image of the feed item. If the feed type is GM, the
	 * badge image is loaded. Otherwise, the appropriate icon is set
	 * based on the feed type.
	 *
	 * @param type The type of the feed.
	 */
	private void updateBadgeImage(String type) {

		// headerView is found here when a redraw comes before setFeedDetailsData2 set it.
		if (headerView == null)
			headerView = findViewById(R.id.details_item_layout);

		ImageView imageView = (ImageView) headerView.findViewById(R.id.activity_img);
		SimpleDraweeView badgeImage = (SimpleDraweeView) headerView.findViewById(R.id.badge_img);
		SimpleDraweeView previewImage = (SimpleDraweeView) headerView.findViewById(R.id.post_preview_image);

		// A blank type hides all three image views.
		if (type == null || type.trim().length() <= 0) {
			imageView.setVisibility(View.GONE);
            badgeImage.setVisibility(View.GONE);
            previewImage.setVisibility(View.GONE);
			return;
		}

		if (type.equals("GM")) {
			imageView.setVisibility(View.GONE);
            previewImage.setVisibility(View.GONE);

            badgeImage.setVisibility(View.VISIBLE);
			loadImageUrl(badgeImage, feedItem.slotId, R.drawable.award);
		} else if (type.equals("QZ") || type.equals("SU")) {

			imageView.setVisibility(View.GONE);
            previewImage.setVisibility(View.GONE);
            badgeImage.setVisibility(View.GONE);
			headerView.findViewById(R.id.quiz_img_layout).setVisibility(View.VISIBLE);
			if (type.equals("SU"))
				((ImageView) headerView.findViewById(R.id.quiz_img_layout).findViewById(R.id.quiz_image)).setImageResource(R.drawable.survey_icon);
			else
				((ImageView) headerView.findViewById(R.id.quiz_img_layout).findViewById(R.id.quiz_image)).setImageResource(R.drawable.quiz_icon);
        } else if ((EngageUtils.isActionableFeed(feedItem)) && (!feedItem.isHighlighted || feedItem.isEditable)) {
            imageView.setVisibility(View.GONE);
            badgeImage.setVisibility(View.GONE);
            previewImage.setVisibility(View.VISIBLE);

            // The preview is the screen width less 100 pixels wide and a scaled 300 high.
            int width = EngageUiUtils.getScreenWidth(activityRef.get()) - 100;
            int height = EngageUtils.scaleDimension((activityRef.get()), 300);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
            params.leftMargin = EngageUtils.scaleDimension(activityRef.get(), 5);
            params.bottomMargin = EngageUtils.scaleDimension(activityRef.get(), 20);
            previewImage.setLayoutParams(params);

            loadImageUrl(previewImage, feedItem.shareUrl, R.drawable.place_holder_blank_bg);

            previewImage.setOnClickListener(activityRef.get());
        } else if (!EngageUtils.isActionableFeed(feedItem) && type.equals("TR")) {
            badgeImage.setVisibility(View.GONE);
            previewImage.setVisibility(View.GONE);

            // Tracker entries (itemStatus "R") show no icon.
            if (feedItem.itemStatus != null && feedItem.itemStatus.equalsIgnoreCase("R")) {
				imageView.setVisibility(View.GONE);
				return;
			}
			imageView.setVisibility(View.VISIBLE);

			// Trackers draw a styled letter icon in the item's colour, or the theme colour when
			// none is set.
			imageView.setImageDrawable(
					IconDrawable.createIconStyled(
							activityRef.get(),
							feedItem.iconText == null ? "" : feedItem.iconText,
							85.0, //percentage
							feedItem.iconColor == null || feedItem.iconColor.isEmpty() ? getColor(R.color.theme_color) : Color.parseColor(feedItem.iconColor),
							150, //Icon size dp
							Color.parseColor("#FFFFFF"),
							2, //Stroke size dp
							true
					)
			);

		} else {
			badgeImage.setVisibility(View.GONE);
            previewImage.setVisibility(View.GONE);
			setFeedTypeIcon(imageView, type);
		}
	}

	/**
	 * Removes the current user's vote from the cached feed and deletes the vote comment.
	 */
	private void removeUserVote() {
		// The vote is undone on the cached copy of the item; nothing happens when it is not
		// cached.
		FeedItem backupFeedItem = FeedCache.getInstance().findItem(feedItem.feedId);
		if (backupFeedItem == null)
			return;
		int len = backupFeedItem.comments.size();
		MailThread commentItem = null;
		// The first comment sent by the user is taken as their vote.
		for (int i = 0; i < len; i++) {
			MailThread candidate = backupFeedItem.comments.get(i);
			if (candidate.sender.equalsIgnoreCase(Engage.userId)) {
				commentItem = candidate;
				break;
			}
		}

		if (commentItem != null) {
			String extraInfo = commentItem.extra;
			if (extraInfo == null)
				extraInfo = "";

			// Example: extra "1,3" lowers voteCounts 1 and 3 by one; empty parts are skipped and
			// missing keys left alone.
			Vector<String> extraArr = EngageUtils.splitString(extraInfo, ",");
			//remove vote with the checked option
			for (int i = 0; i < extraArr.size(); i++) {
				if ((extraArr.get(i) + "").isEmpty())
					continue;
				int index = Integer.parseInt(extraArr.get(i) + "");
				if (backupFeedItem.voteCounts.get(index) != null)
					backupFeedItem.voteCounts.put(index,
							backupFeedItem.voteCounts.get(index) - 1);
			}

			// The vote comment is deleted on the server and its choice cleared locally.
			ApiRequests.deleteComment(commentItem, activityRef.get(), backupFeedItem.feedId);
			commentItem.extra = "";
			backupFeedItem.selectedOption = null;
		}
		updateStatusLayout(feedItem.kindCode);
		showComments(feedItem.comments);
	}

	private void submitRsvp(int status) {
		String yesOrNo;
		yesOrNo = toYesNoFlag(status);

		String content = getCommentText();
		// Sends only when the answer differs from the current endStatus; a POST of type 130
		// carries the old status in props.
		if (!yesOrNo.equalsIgnoreCase(feedItem.endStatus)) {
			String params[] = { Engage.userId + "", yesOrNo, content, feedItem.feedId};
			HashMap<String, String> props = new HashMap<String, String>();
			props.put("feed_event_status", feedItem.endStatus);
			String url = "https://" + Engage.subDomain + "." + Engage.hostDomain + "/api/events/" + feedItem.endInfo + "/rsvp.json";
			NetworkRequest member_request = new NetworkRequest(1, "POST", url, EngageUtils.getSessionCookie(), 130, params, EngageCache.communicator, activityRef.get(), props, 1);
			TransactionQManager.getInstance().addRoRToQueue2(member_request);

			// The local status and button change at once, and -140 refreshes the label.
			feedItem.endStatus = EngageUtils.unescapeHtmlEntities(yesOrNo);
			updateRsvpButton();

			Message msg = handler.obtainMessage(2, -140, -140, feedItem);
			handler.sendMessage(msg);
		}
	}

	/**
	 * Update status layout comments text view based on comments count
	 */
		private void updateCommentCount(String it) {
		// Comment count starts from replyCount2.
		int commentCount = feedItem.replyCount2;
			// Items whose isPrinted reads "true" hide reactions; otherwise story-collection
			// approvals hide the row, and quiz or survey items hide counts unless isTaskRequest.
			if(!Boolean.parseBoolean(feedItem.isPrinted)){
				if (hasPendingRefresh) {
					headerView.findViewById(R.id.feed_status_reaction_layout).setVisibility(View.GONE);
					return;
				}
				if (it != null)
					if (it.equalsIgnoreCase("QZ") || it.equals("SU"))
						if(!EngageUtils.isTaskRequest(feedItem)){
							headerView.findViewById(R.id.comment_txt_count).setVisibility(View.GONE);
							headerView.findViewById(R.id.like_comment_count_layout).setVisibility(View.GONE);
							return;
						}
			}else{
				headerView.findViewById(R.id.feed_status_reaction_layout).setVisibility(View.GONE);
				headerView.findViewById(R.id.feed_status_outer_layout_add_reaction).setVisibility(View.INVISIBLE);
			}

			// When replyCount2 is 0 the cached list size is used, unless the single cached comment
			// has a feedId at or below -1.
			if(commentCount == 0 && !(feedItem.comments.size()== 1 && Integer.parseInt(feedItem.comments.get(0).feedId) <= -1)) {
				commentCount = feedItem.comments.size();
			}

			// No comments, or a poll, hides the count; secret items keep the like row.
			if (commentCount == 0 || (it != null && it.equalsIgnoreCase("O"))) {

			headerView.findViewById(R.id.comment_txt_count).setVisibility(View.GONE);
			if(!feedItem.isSecret)
                headerView.findViewById(R.id.like_comment_count_layout).setVisibility(View.GONE);
			return;
		}

		if (headerView == null)
			headerView = findViewById(R.id.details_item_layout);

            headerView.findViewById(R.id.like_comment_count_layout).setVisibility(View.VISIBLE);
            headerView.findViewById(R.id.comment_txt_count).setVisibility(View.VISIBLE);

			TextView txt = ((TextView) headerView.findViewById(R.id.comment_txt_count));
			// typeIndex 14 uses response wording: 1 gives "1 response" and 2 "2 responses".
			txt.setText(commentCount + " " + (feedItem.typeIndex == 14 ? getString(commentCount == 1 ? R.string.str_response:R.string.str_responses)
					:getString(commentCount == 1 ? R.string.one_comment_str: R.string.comments_str)));

	}


	/**
	 * Submits the user's poll vote, or shows a message when no choice is selected.
	 */
	private void submitPollVote() {

		// Single-choice polls are checked first; no selection shows a prompt and returns.
		if (voteRadioGroup != null) {

			int selectedRadioBtnId = voteRadioGroup.getCheckedRadioButtonId();
			if (selectedRadioBtnId == -1) {
				ToastUtil.showToast(activityRef.get(), getString(R.string.str_select_poll_choice), Toast.LENGTH_SHORT);
				return;
			}

			// The radio button's id is its tag index and is sent as the option; polls that ask for
			// a response first open showSubmitVoteDialog.
			String voteString = ((RadioButton) headerView.findViewById(selectedRadioBtnId)).getText().toString().trim();
			if (feedItem.isCollapsed) {
				showSubmitVoteDialog("" + selectedRadioBtnId, voteString);
			} else {
				postComment("" + selectedRadioBtnId, "", feedItem);
			}
		} else {

			if (checkboxLayout == null)
				return;

			// Checked boxes become a comma list of their positions: boxes 0 and 2 give "0,2" once
			// the trailing comma is dropped.
			StringBuilder str = new StringBuilder();
			int cnt = checkboxLayout.getChildCount();
			for (int i = 0; i < cnt; i++) {
				CheckBox checkBox2 = (CheckBox) checkboxLayout.getChildAt(i);
				if (checkBox2.isChecked()) {
					str.append(i).append(",");
				}
			}
			if (str.length() > 0) {
				String strValues = new StringBuilder(str.substring(0, str.length() - 1)).toString();
				postComment(strValues, "", feedItem);
			} else {
				ToastUtil.showToast(activityRef.get(), getString(R.string.str_select_poll_choice), Toast.LENGTH_SHORT);
			}
		}
	}
	  	// Posts the typed comment before the server answers: a local MailThread with the next
	  	// negative id (AppConstants.localCommentId is decremented) is inserted, shown, then sent.
	  	// flag 1 marks an answer and builds its status line first.
	  	private void postComment(int flag){
		String comment = EngageUiUtils.spansToPlainText(commentEditText.getText());
		MailThread newCommentReply = new RequestFactory()
				.createRequest(--AppConstants.localCommentId + "", comment,
						Engage.displayName, "Android", System.currentTimeMillis()+ "",
						Engage.userId, getCurrentUserName(), false, 0, false);
		newCommentReply.commentType = flag;
		newCommentReply.formatType = "PLAIN";

		if(flag == 1){
			newCommentReply.previewHtml = EngageUiUtils.formatCommentStatus(newCommentReply, newCommentReply.sender,
					newCommentReply.messageId);
		}

		// Newest-first order puts it at the top, or second when the top comment has
		// isEditableFlag; otherwise it goes last.
		if (Engage.commentOrder.equalsIgnoreCase("NTO")) {
			if (!feedItem.comments.isEmpty() && feedItem.comments.get(0).isEditableFlag) {
				feedItem.comments.add(1, newCommentReply);
			} else {
				feedItem.comments.add(0, newCommentReply);
			}
		} else {
			feedItem.comments.add(newCommentReply);
		}
		showComments(feedItem.comments);

		// The format type is sent only when isVersion1294OrLater holds, otherwise an empty string.
		ApiRequests.sendCommentAction("[]", comment, feedItem.feedId,
				newCommentReply, activityRef.get(), (EngageUtils.isVersion1294OrLater(activityRef.get())) ? newCommentReply.formatType : "");

		// Question items reset the hint and "Post as" label for the next response.
		if (feedItem.kindCode != null && feedItem.kindCode.equalsIgnoreCase("Q")) {
			//reset hint to first response and clear text
			commentEditText.setHint(R.string.str_write_response);
			commentEditText.setText("");
			commentButton.setText(R.string.str_post_as);
		} else
			commentEditText.setText("");

		// The item's attachment state is recomputed after the new comment.
		feedItem.meta.value = EngageUiUtils.hasAttachments(feedItem);
	}

    // Non-event kinds hide the event blocks and show the normal body. Events ("V") show agenda
    // text, the RSVP button (hidden for the organizer), times, notes, place and attendance line.
    private void bindFeedType(String kind) {
        if (!kind.equals("V")) {
            headerView.findViewById(R.id.event_option_layout).setVisibility(View.GONE);
            headerView.findViewById(R.id.event_detail_layout).setVisibility(View.GONE);
            headerView.findViewById(R.id.wall_feed_layout).setVisibility(View.VISIBLE);
            return;
        }

        headerView.findViewById(R.id.event_option_layout).setVisibility(View.VISIBLE);
        if (feedItem.displayText != null && feedItem.displayText.length() > 0) {
            TextView feedText = headerView.findViewById(R.id.feed_txt);
            EngageUtils.linkifyText(feedText, activityRef.get(), false, true);
            feedText.setText(Html.fromHtml(feedItem.displayText));
        } else {
            ((TextView) headerView.findViewById(R.id.feed_txt)).setText("");
        }
        // The organizer cannot RSVP to their own event.
        if (Engage.currentUserId.equalsIgnoreCase(feedItem.fromId))
            headerView.findViewById(R.id.rsvp_btn).setVisibility(View.GONE);
        else {
            if (feedItem.endStatus == null || feedItem.endStatus.trim().equalsIgnoreCase("")) {
                ((TextView) headerView.findViewById(R.id.rsvp_btn)).setText(getString(StringResourceIds.str_rsvp_now));
            } else {
                ((TextView) headerView.findViewById(R.id.rsvp_btn)).setText(EngageUtils.getRsvpLabel(feedItem.endStatus, activityRef.get()));
                updateRsvpButton();
            }
        }
        headerView.findViewById(R.id.rsvp_btn).setOnClickListener(activityRef.get());
        headerView.findViewById(R.id.calender_event_btn).setOnClickListener(activityRef.get());
        headerView.findViewById(R.id.event_detail_layout).setVisibility(View.VISIBLE);
        headerView.findViewById(R.id.wall_feed_layout).setVisibility(View.GONE);

        TextView startTimeTxt, startTimeTxtReq;
        Date startDate = new Date(Long.parseLong(feedItem.endStart));
        Date startDate2 = new Date(Long.parseLong(feedItem.endDate));
        // Example: 10:00 to 12:00 on one day gives 2 hours and no suffix; 30 hours gives the
        // next-day suffix; 50 hours shows the end date.
        long diff = startDate2.getTime() - startDate.getTime();
        long diffInHrs = diff / (60 * 60 * 1000);
        Calendar c = Calendar.getInstance();
        c.setTime(startDate2);
        int sdate2 = c.get(Calendar.DAY_OF_MONTH);
        c.setTime(startDate);
        int sdate1 = c.get(Calendar.DAY_OF_MONTH);

        startTimeTxt = headerView.findViewById(R.id.feed_event_start_time_txt);
        startTimeTxtReq = headerView.findViewById(R.id.feed_event_rec_last);
        // Recurring events (isRestricted) whose recurrenceStart has passed show the first date and
        // the last or next occurrence.
        if (feedItem.isRestricted && (Long.parseLong(feedItem.recurrenceStart) <= System.currentTimeMillis())) {
            startTimeTxt.setText(Html.fromHtml(getString(StringResourceIds.str_started_on) + DateTimeUtils.formatDateLocal(Long.parseLong(feedItem.endStart))));
            startTimeTxtReq.setVisibility(View.VISIBLE);
            if (feedItem.ownerTitle == null && feedItem.ownerRole != null && Long.parseLong(feedItem.ownerRole) < System.currentTimeMillis()) {
                startTimeTxtReq.setText(Html.fromHtml(getString(StringResourceIds.str_last_rec_on) + DateTimeUtils.formatDateLocal(Long.parseLong(feedItem.ownerRole))));
            } else if (feedItem.ownerTitle != null)
                startTimeTxtReq.setText(Html.fromHtml(getString(StringResourceIds.str_next_rec_on) + DateTimeUtils.formatDateLocal(Long.parseLong(feedItem.ownerTitle))));
        } else {
            startTimeTxt.setText(Html.fromHtml(getString(StringResourceIds.str_when) + DateTimeUtils.formatDateLocal(Long.parseLong(feedItem.endStart))));
            startTimeTxtReq.setVisibility(View.GONE);
        }
        String nextDayText = "";
        // An end on another day of the month within 24 hours falls to the last branch and shows
        // the end date.
        if (!(diffInHrs > 24 || sdate2 != sdate1)) nextDayText = "";
        else if (24 <= diffInHrs && diffInHrs < 48) {
            nextDayText = getString(StringResourceIds.str_next_day);
            nextDayText = " ( "+nextDayText+" )";
        } else {
            String endDateText=DateTimeUtils.formatEventDate(Long.parseLong(feedItem.isRestricted ? feedItem.posterName : feedItem.endDate));
            nextDayText = " ( "+getString(StringResourceIds.str_on)+" "+endDateText+" )";
        }
        String startTime = getString(StringResourceIds.str_time) + DateTimeUtils.formatTimeOfDayFromMillis(feedItem.isRestricted ? feedItem.recurrenceStart : feedItem.endStart) + " - " + DateTimeUtils.formatTimeOfDayFromMillis(feedItem.endDate)+nextDayText;
        ((TextView) headerView.findViewById(R.id.feed_event_time_txt)).setText(Html.fromHtml(startTime));

        if(!(TextUtils.isEmpty(feedItem.text))) {
            ((TextView) headerView.findViewById(R.id.feed_event_agenda_txt)).setText(Html.fromHtml(getString(StringResourceIds.notes_txt) + ": " + feedItem.text));
            headerView.findViewById(R.id.feed_event_agenda_txt).setVisibility(View.VISIBLE);
        }else
            headerView.findViewById(R.id.feed_event_agenda_txt).setVisibility(View.GONE);

        if(!(TextUtils.isEmpty(feedItem.endPlace))) {
            ((TextView) headerView.findViewById(R.id.feed_event_where_txt)).setText(Html.fromHtml(getString(StringResourceIds.str_where) + feedItem.endPlace));
            headerView.findViewById(R.id.feed_event_where_txt).setVisibility(View.VISIBLE);
        }
        else
            headerView.findViewById(R.id.feed_event_where_txt).setVisibility(View.GONE);

        String endTime;
        // Past events (isPublic) hide RSVP and say so; otherwise the current RSVP answer is
        // described.
        if (feedItem.isPublic) {
            headerView.findViewById(R.id.rsvp_btn).setVisibility(View.GONE);
            ((TextView) headerView.findViewById(R.id.feed_event_end_time_txt)).setText(StringResourceIds.str_past_event);
            ((TextView) headerView.findViewById(R.id.feed_event_end_time_txt)).setTextColor(getResources().getColor(ColorResources.time_stamp_color));
        } else if (feedItem.endStatus == null || feedItem.endStatus.trim().equals(""))
            headerView.findViewById(R.id.feed_event_end_time_txt).setVisibility(View.GONE);
        else {
            if (feedItem.endStatus.equalsIgnoreCase("N"))
                endTime = getString(StringResourceIds.str_not_attending);
            else if (feedItem.endStatus.equalsIgnoreCase("Y")) {
                endTime = getString(StringResourceIds.str_org_by) + " " + getString(StringResourceIds.str_attending).toLowerCase();
                if (Engage.currentUserId.equalsIgnoreCase(feedItem.fromId))
                    endTime += " " + getString(StringResourceIds.str_organizer);
            } else
                endTime = getString(StringResourceIds.str_maybe_attending);
            ((TextView) headerView.findViewById(R.id.feed_event_end_time_txt)).setText(endTime);
            ((TextView) headerView.findViewById(R.id.feed_event_end_time_txt)).setTextColor(getResources().getColor(ColorResources.black));
        }
    }

    // Applies bookmarkCategory when it differs from the item's bucket, then tells the server the
    // old and new categories and redraws the toolbar's pin state.
    private void saveAcknowledgement() {
        if (bookmarkCategory != null && !bookmarkCategory.equalsIgnoreCase(feedItem.bucket)) {
            String previousCategory = (feedItem.bucket != null && feedItem.bucket.length() > 0) ? feedItem.bucket : "N";
            // Any category other than "N" means watched.
            String currentCategory = !bookmarkCategory.equalsIgnoreCase("N") ? "Y" : "N";

            if (currentCategory.equalsIgnoreCase("Y")) {
                FeedCache.getInstance().removeFromGroup(feedItem);
                feedItem.isFlaggedFlag = true;
                feedItem.bucket = bookmarkCategory;

                // Watched items join the cached list for their category; LST items without a kind
                // code join seenItems instead.
                if ((feedItem.kindCode != null && !feedItem.kindCode.isEmpty()) || !feedItem.kind.equals("LST")) {
                    if (EngageCache.isCacheEnabled) {
                        ArrayList<FeedItem> feedItems = FeedCache.itemsByGroup.get(bookmarkCategory);
                        ArrayList<FeedItem> items = feedItems == null ? new ArrayList<>() : feedItems;
                        FeedCache.getInstance().insertIntoList(feedItem, items, 0);
                        FeedCache.getInstance().insertGroupItem(feedItem, 0);
                    }
                } else {
                    FeedCache.getInstance().insertIntoList(feedItem, FeedCache.seenItems, 0);
                }

                // A watched item with isEditableFlag is tracked again.
                if (feedItem.isEditableFlag) {
                    cacheAndTrackFeed();
                }
            } else {
                // Unwatching removes the item from its team's feed list and the cache, then clears
                // the flag and bucket.
                MediaAlbum groupInfo = TeamsCache.getById(feedItem.ownerId2);
                if ((feedItem.kindCode != null && !feedItem.kindCode.isEmpty()) || !feedItem.kind.equals("LST")) {
                    if (EngageCache.isCacheEnabled) {
                        if (groupInfo != null && !groupInfo.feeds.isEmpty()) {
                            groupInfo.feeds.remove(feedItem);
                        }
                        FeedCache.getInstance().removeItem(feedItem);
                    }
                } else {
                    if (groupInfo != null && !groupInfo.feeds.isEmpty()) {
                        groupInfo.feeds.remove(feedItem);
                    }
                    FeedCache.getInstance().removeItem(feedItem);
                }

                feedItem.isFlaggedFlag = false;
                feedItem.bucket = null;
            }

            hideBookmarkIcon(feedItem);
            ApiRequests.setWatchStatus(previousCategory, bookmarkCategory, feedItem, (Interceptor2) activityRef.get());
            setupToolbar();
        }
    }

    // Opens the link at index in LinkShare; an empty or missing list does nothing.
    private void openLink(int index) {
        if (links != null && links.size() > 0) {
            Intent intent = new Intent(activityRef.get(), LinkShare.class);
            intent.putExtra("link", links.get(index));
            isExternalLaunch = true;
            startActivity(intent);
        }
    }

    private void showTitle(String text) {
        if (text != null && text.trim().length() > 0) {
            TextView title = headerView.findViewById(R.id.title_txt);
            title.setVisibility(View.VISIBLE);
            if (boldTitle)
                title.setTypeface(null, Typeface.BOLD);
            // Direct-message titles are 15sp, others 13sp.
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, isDirectMessage ? 15 : 13);
            setHtmlText(title, text);
        }
    }

    private void hidePollViews() {
        headerView.findViewById(R.id.pollResultDivider).setVisibility(View.GONE);
        headerView.findViewById(R.id.voteLayout).setVisibility(View.GONE);
        headerView.findViewById(R.id.poll_layout).setVisibility(View.GONE);
        headerView.findViewById(R.id.like_comment_count_layout).setVisibility(View.GONE);
    }

    private void bindGroupImage(String text) {
        if(text != null && text.equalsIgnoreCase("GRP") && feedItem.visibility != null && feedItem.visibility.trim().length() != 0) {
            ImageView groupImg = headerView.findViewById(R.id.group_img);
            groupImg.setImageDrawable(feedItem.visibility.equalsIgnoreCase("DEFAULT") ? ContextCompat.getDrawable(activityRef.get(), R.drawable.all_members_light) : ContextCompat.getDrawable(activityRef.get(), R.drawable.only_employee_light));
            groupImg.setVisibility(View.GONE);
        }
    }

    // Direct-message menu base order: edit, add colleagues, [unmute], copy link, [mark unread when
    // not isEditableFlag], copy text, [archive], delete; bracketed entries need archiveFlag.
    // showActionMenu relies on these positions when it swaps entries.
    private void buildMenuItems() {
        menuItemIds.clear();

        menuItemIds.add(StringResourceIds.str_edit);
        menuItemIds.add(StringResourceIds.add_colleagues_btn);
        if (archiveFlag) {
            menuItemIds.add(StringResourceIds.str_dm_unmute);
        }

        menuItemIds.add(StringResourceIds.copy_link_conv);
        if (archiveFlag && !feedItem.isEditableFlag) {
            menuItemIds.add(StringResourceIds.str_mark_as_unread);
        }

        menuItemIds.add(StringResourceIds.copy_feed_text);
        if (archiveFlag) {
            menuItemIds.add(StringResourceIds.str_dm_archive_conversation);
        }

        menuItemIds.add(StringResourceIds.str_delete);
    }

    // Chooses the like or acknowledge row by state: read-only views, polls and "BL" hide it; "A"
    // and secret items show acknowledgement with its count; "I" shows likes; other items get
    // reactions. Errors are logged and leave the row as it was.
    private void bindLikeControls(String kind) {
        try {
            if (headerView == null)
                headerView = findViewById(R.id.details_item_layout);
            if (feedHidden) {
                headerView.findViewById(R.id.like_txt_count).setVisibility(View.GONE);
                headerView.findViewById(R.id.like_img).setVisibility(View.GONE);
                headerView.findViewById(R.id.like_icon_view).setVisibility(View.GONE);
                headerView.findViewById(R.id.like_btn).setVisibility(View.GONE);
                headerView.findViewById(R.id.feed_status_reaction_layout).setVisibility(View.GONE);
            } else if (kind != null && (kind.equalsIgnoreCase("O") || kind.equalsIgnoreCase("BL"))) {
                headerView.findViewById(R.id.like_txt_count).setVisibility(View.GONE);
                headerView.findViewById(R.id.like_img).setVisibility(View.GONE);
                headerView.findViewById(R.id.like_icon_view).setVisibility(View.GONE);
                headerView.findViewById(R.id.like_btn).setVisibility(View.GONE);
                headerView.findViewById(R.id.feed_status_reaction_layout).setVisibility(View.GONE);
            } else if (((kind == null || kind.trim().length() == 0) && feedItem.kind.equals("LST") && !feedItem.isSecret)) {
                headerView.findViewById(R.id.reply_btn).setVisibility(View.GONE);
                headerView.findViewById(R.id.dot_txt).setVisibility(View.GONE);
                bindReactions();
            } else if ((kind != null && kind.equalsIgnoreCase("A")) || feedItem.isSecret) {
                // Acknowledgement items show the highlighted state when already acknowledged
                // (canEdit), otherwise the acknowledge button.
                headerView.findViewById(R.id.reaction_view_holder).setVisibility(View.GONE);
                boolean canEdit = canEdit();
                TextView likeCountTextView = headerView.findViewById(R.id.like_txt_count);
                if (canEdit) {
                    headerView.findViewById(R.id.like_txt_count).setVisibility(View.VISIBLE);
                    headerView.findViewById(R.id.like_img).setVisibility(View.VISIBLE);
                    headerView.findViewById(R.id.like_icon_view).setVisibility(View.GONE);
                    headerView.findViewById(R.id.like_btn).setVisibility(View.GONE);

                    ((ImageView) headerView.findViewById(R.id.like_img)).setImageResource(R.drawable.like_highlight);
                    ((ImageView) headerView.findViewById(R.id.like_img)).setColorFilter(ContextCompat.getColor(activityRef.get(), ColorResources.theme_color));
                    // The pending action is cleared once its item is drawn acknowledged.
                    if (lastAction != null && lastAction.equalsIgnoreCase(feedItem.feedId))
                        lastAction = null;
                } else {
                    headerView.findViewById(R.id.like_icon_view).setVisibility(View.VISIBLE);
                    headerView.findViewById(R.id.like_btn).setVisibility(View.VISIBLE);
                    ((ImageView) headerView.findViewById(R.id.like_img)).setImageResource(R.drawable.like_small);
                    headerView.findViewById(R.id.like_btn).setOnClickListener(activityRef.get());
                }

                // Outside direct messages the button reads Acknowledge; in direct messages it is
                // hidden.
                if (!isDirectMessage) {
                    headerView.findViewById(R.id.like_icon_view).setVisibility(View.GONE);
                    ((TextView) headerView.findViewById(R.id.like_btn)).setText(getString(StringResourceIds.str_acknowlege));
                } else {
                    headerView.findViewById(R.id.like_icon_view).setVisibility(View.GONE);
                    headerView.findViewById(R.id.like_btn).setVisibility(View.GONE);
                }
                if (feedItem.isAnonymousFlag) {
                    ((ImageView) headerView.findViewById(R.id.like_img)).setImageResource(R.drawable.ack_small_highlight);
                    ((ImageView) headerView.findViewById(R.id.like_img)).setColorFilter(ContextCompat.getColor(activityRef.get(), ColorResources.theme_color));
                } else {
                    ((ImageView) headerView.findViewById(R.id.like_img)).setImageResource(R.drawable.ack_small);
                }

                // A zero count hides the count and its whole row.
                int count = feedItem.count;
                if (count == 0) {
                    headerView.findViewById(R.id.like_txt_count).setVisibility(View.GONE);
                    headerView.findViewById(R.id.like_img).setVisibility(View.GONE);
                    headerView.findViewById(R.id.like_comment_count_layout).setVisibility(View.GONE);
                } else {
                    headerView.findViewById(R.id.like_comment_count_layout).setVisibility(View.VISIBLE);
                    headerView.findViewById(R.id.like_txt_count).setVisibility(View.VISIBLE);
                    headerView.findViewById(R.id.like_img).setVisibility(View.VISIBLE);
                    likeCountTextView.setTextColor(getResources().getColor(ColorResources.comment_color));

                    likeCountTextView.setOnClickListener(activityRef.get());
                    likeCountTextView.setText(String.valueOf(count));

                    headerView.findViewById(R.id.like_img).setOnClickListener(activityRef.get());
                    PressFeedback.enable(headerView.findViewById(R.id.like_img));
                    PressFeedback.enable(headerView.findViewById(R.id.like_txt_count));
                }
            } else if (kind != null && kind.equalsIgnoreCase("I")) {
                // Idea items show a like count and the highlighted icon when isAnonymousFlag is
                // set.
                headerView.findViewById(R.id.reaction_view_holder).setVisibility(View.GONE);
                headerView.findViewById(R.id.like_btn).setVisibility(View.GONE);
                headerView.findViewById(R.id.like_icon_view).setVisibility(View.GONE);

                TextView likeCountTextView = headerView.findViewById(R.id.like_txt_count);
                int count = feedItem.count;
                if (count == 0) {
                    headerView.findViewById(R.id.like_txt_count).setVisibility(View.GONE);
                    headerView.findViewById(R.id.like_img).setVisibility(View.GONE);
                } else {
                    headerView.findViewById(R.id.like_txt_count).setVisibility(View.VISIBLE);
                    headerView.findViewById(R.id.like_img).setVisibility(View.VISIBLE);
                    likeCountTextView.setTextColor(getResources().getColor(ColorResources.comment_color));

                    likeCountTextView.setOnClickListener(activityRef.get());
                    likeCountTextView.setText(String.valueOf(count));

                    headerView.findViewById(R.id.like_img).setOnClickListener(activityRef.get());
                    PressFeedback.enable(headerView.findViewById(R.id.like_img));
                    PressFeedback.enable(headerView.findViewById(R.id.like_txt_count));
                }

                if (!feedItem.isAnonymousFlag) {
                    ((ImageView) headerView.findViewById(R.id.like_img)).setImageResource(R.drawable.like_small);
                } else {
                    headerView.findViewById(R.id.like_btn).setVisibility(View.GONE);
                    headerView.findViewById(R.id.like_icon_view).setVisibility(View.GONE);
                    ((ImageView) headerView.findViewById(R.id.like_img)).setImageResource(R.drawable.like_highlight);
                    ((ImageView) headerView.findViewById(R.id.like_img)).setColorFilter(ContextCompat.getColor(activityRef.get(), ColorResources.theme_color));
                }
            } else {
                // Every other kind uses the reaction row.
                bindReactions();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // Feed menu base list, in display order; "IE" items have no edit, and mark-as-unread needs
    // canFlag with isEditableFlag false.
    private void buildMenuItems2() {
        menuItemIds.clear();
        menuItemIds.add(StringResourceIds.view_task);
        menuItemIds.add(StringResourceIds.str_get_link);
        menuItemIds.add(StringResourceIds.str_visibility);
        menuItemIds.add(StringResourceIds.str_add_a_task);
        if (!feedItem.kindCode.equals("IE")) {
            menuItemIds.add(StringResourceIds.str_edit);
        }
        if (canFlag && !feedItem.isEditableFlag) {
            menuItemIds.add(StringResourceIds.str_mark_as_unread);
        }
        menuItemIds.add(StringResourceIds.copy_feed_text);
        menuItemIds.add(StringResourceIds.str_delete);
        menuItemIds.add(StringResourceIds.str_hide_feed);
        menuItemIds.add(StringResourceIds.str_flag_this_feed);
    }


    // Shows the relative time, the source label when there is one, and " . " plus Edited for
    // isPinned items; a blank timestamp leaves the view as it was.
    private void setFeedTime(String updatedAt) {
		if (updatedAt != null && updatedAt.trim().length() > 0) {
			Log.d(logTag, "setTimeGroupAndPlatform() - updated At :: " + updatedAt);
			TextView feed_time_txt = ((TextView) headerView.findViewById(ViewIds.feed_time_txt));
			feed_time_txt.setVisibility(View.VISIBLE);
			String time = DateTimeUtils.getShortRelativeTime(Long.parseLong(updatedAt));
			String source = EngageUtils.formatFromLabel(activityRef.get(), feedItem.sourceId);
			if (!source.isEmpty()) {
				time += " " + source;
			}
			if (feedItem.isPinned) {
				time += " . " + getResources().getString(StringResourceIds.str_edited);
			}
			feed_time_txt.setText(time);
		}
	}

	// Editing here means the item is already acknowledged, as recorded in isAnonymousFlag.
	private boolean canEdit() {
		return feedItem.isAnonymousFlag;
	}

    private void showAttachmentDialog(String feedId) {
        String mounted = Environment.getExternalStorageState();
        // Attachments open only with external storage mounted; otherwise a what -1 message carries
        // the not-mounted text.
        if(mounted.equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
            ArrayList<FileItem> attachments = null;
            FeedItem feedItem = this.feedItem;
            String labelFlag = "";
            String updatedAt = "";
            String fromUserId = "";
            if (feedItem != null) {
                attachments = feedItem.attachments;
                labelFlag = feedItem.label;
                updatedAt = feedItem.parentTitle;
                fromUserId = feedItem.fromId;
            }
            if (attachments != null) {
                android.support.v4.app.FragmentManager fm = getSupportFragmentManager();
                if (fm != null) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("attachment_list", attachments);
                    bundle.putString("ownerName", labelFlag);
                    bundle.putString("updatedAt", updatedAt);
                    bundle.putString("fromUserId", fromUserId);
                    bundle.putBoolean("isRepositoryAvailable", false);
                    bundle.putString("feedId", feedId);
                    // commentId -1 marks the attachments as the item's own, not a comment's.
                    bundle.putLong("commentId", -1L);

                    dialogFragment = new AttachmentsDialogFragment();
                    dialogFragment.setArguments(bundle);
                    dialogFragment.show(fm, "dialog");
                }
            }
        }else {
            Message msg = handler.obtainMessage(-1, 1, 1, getString(StringResourceIds.sdcard_not_mounted_str));
            handler.sendMessage(msg);
        }
    }

	/**
	 * method to get feed details
	 */
    private void loadFeed() {
        // Falls back to the cache when feedItem is null; with no item nothing is sent.
        if (feedItem == null) {
            feedItem = FeedCache.getInstance().findItem(feedId);
        }
        if (feedItem != null) {
            ApiRequests.loadFeedDetails(activityRef.get(), feedItem, activityRef.get());
            setupToolbar();
        }
    }

	private void openProfile(String otherUserId) {
        // typeIndex 18 items have no profile to open.
        if (feedItem.typeIndex == 18) {
            return;
        }

		EngageCache.getInstance().clearContactCache(activityRef.get());
		Intent i = null;
		// The current user opens their own profile and others the colleague profile; guest mode
		// opens nothing.
		if (otherUserId.equals(Engage.currentUserId)) {
            if (!Engage.isGuestMode) {
				i = new Intent(activityRef.get(), SelfProfileView.class);
            }
		} else {
            if (!Engage.isGuestMode) {
				i = new Intent(activityRef.get(), ColleagueProfileView.class);
            }
		}
		if (i != null) {
			i.putExtra("FROM_LINK", false);
			i.putExtra("felixId", otherUserId);
			i.putExtra("following", "");
			i.putExtra("currentTabNumber", 1);
			isExternalLaunch = true;
            startActivity(i);
		}
	}

    private void openWebLink() {
        Intent intent = new Intent(activityRef.get(), BaseWebView.class);
        String url = "";
        if (feedItem != null && feedItem.mobileUrl != null) {
            url = feedItem.mobileUrl;
        }
        if (!url.startsWith("https://")) {
            url = "https://" + url;
        }

        intent.putExtra("url", url);
        intent.putExtra("feed_id", feedItem.id);
        intent.putExtra("headertitle", feedItem.isAnonymous != null ? feedItem.isAnonymous : "");
        intent.putExtra("showHeaderBar",true);
        isExternalLaunch = true;
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_to_top_fast,0);
    }


    // chartSlice must be set first, as onValueSelected does; request 53 returns to
    // onActivityResult.
    private void openPollComments(String pollId) {
        Intent intent = new Intent(activityRef.get(), PollCommentsList.class);
        intent.putExtra("feedId", feedItem.id);
        intent.putExtra("optionId", pollId);
        intent.putExtra("percentage", "" + chartSlice.getPercentage());
        isExternalLaunch = true;
        startActivityForResult(intent, 53);
    }


    private void openShare() {
        Intent shareScreen = new Intent(activityRef.get(), ShareScreen.class);
        shareScreen.putExtra("feedId", this.feedId);
        shareScreen.putExtra("data", EngageUiUtils.spansToPlainText(commentEditText.getText()));
        shareScreen.putExtra("shareValue", 229);
        // The member ids come from the GroupChat, so only direct messages reach here.
        shareScreen.putStringArrayListExtra("userIDList", ((GroupChat)feedItem).memberIds);
        shareScreen.putExtra("fromDraft", isDirectMessage);
        isExternalLaunch = true;
        startActivityForResult(shareScreen, 52);
        commentEditText.setText("");
    }

    // Newest-first order pages through loadNextPage; other orders through loadComments.
    @Override
    public void onLoadMore() {
        if (Engage.commentSortOrder.equalsIgnoreCase("NTO")) {
            loadNextPage();
        } else {
            loadComments();
        }

    }

    // Posts -132, which restores the comments and the load state, once an adapter exists.
    @Override
    public void onInit() {
        try {
            if (commentAdapter != null) {
                Message msg2 = handler.obtainMessage(2, -132, -132);
                handler.sendMessage(msg2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	// True for a GroupChat with member state; every GroupChat cast on memberState depends on this
	// test.
	public boolean isApprovalFeed() {
		return (feedItem instanceof GroupChat && ((GroupChat)feedItem).memberState != null);
	}

	// Runs for every finished request after the superclass handles it. Answers from the cache are
	// ignored; otherwise the request type picks a handler Message (what 1, arg1 the type, arg2 3
	// on success or 4 on error) or an immediate action. Some success types return early without
	// any message.
	@Override
	public Response2 intercept(Request2 request) {
		HashMap<String,Object> answerMap = request.response.responseMap;
		Response2 requestResponse = super.intercept(request);
        int requestType = request.requestType;
        feedPosition = requestType;

        // Any answer ends DataLoadTask's wait.
        dataLoaded = true;
		if (!requestResponse.fromCache) {
			Message msgObj;
			if (requestResponse.isError) {
				ProgressDialogHelper.dismissProgress(activityRef.get(), "1");
				defaultErrorMessage = requestResponse.body;
				// Error code "1003" leaves no error text, so no toast follows.
				if (requestResponse.errorMessage != null && requestResponse.errorMessage.trim().length() > 0 && requestResponse.errorMessage.equalsIgnoreCase("1003"))
					defaultErrorMessage = null;
				// stays null when no error result has to be delivered
				Message errorMsg = null;
				switch (feedPosition) {
					case 9:
						if (dialogFragment != null && dialogFragment.isAdded()) {
							dialogFragment.dismiss();
						}
						// fall through
					case 6:
					case 342: {
						HashMap<String, Object> data = new HashMap<String, Object>();
						data.clear();
						data.put("errString", defaultErrorMessage);
						data.put("feed", feedItem);
						errorMsg = handler.obtainMessage(1, feedPosition, 4, data);
						break;
					}
					case 7:
					case 44:
					case 84:
					case 88:
					case 99:
					case 128:
					case 129:
					case 130:
					case 131:
					case 321:
					case 322:
					case 333:
					case 334: {
						String[] params = request.parameters;
						HashMap<String, Object> data = new HashMap<String, Object>();
						data.put("errString", defaultErrorMessage);
						data.put("feed", feedItem);
						// RSVP errors (130) also carry the feed id, which submitRsvp put at
						// params[3].
						if (feedPosition == 130) {
							data.put("feedId", params[3]);
						}
						errorMsg = handler.obtainMessage(1, feedPosition, 4, data);
						break;
					}
					case 8: {
						boolean registerFlag;
						try {
							// Records whether a comment with id "-1" exists in the item.
							registerFlag = feedItem.findComment(String.valueOf(-1L)) != null;
						} catch (Throwable e) {
							e.printStackTrace();
							registerFlag = false;
						}
						HashMap<String, Object> data = new HashMap<String, Object>();
						data.clear();
						data.put("errString", defaultErrorMessage);
						data.put("registerFlag", registerFlag);
						errorMsg = handler.obtainMessage(1, feedPosition, 4, data);
						break;
					}
					case 123: {
						// A failed mark is rolled back on the selected comment.
						selectedComment.marked = false;
						selectedComment.markCount--;
						HashMap<String, Object> data = new HashMap<String, Object>();
						data.clear();
						data.put("errString", defaultErrorMessage);
						data.put("feed", feedItem);
						errorMsg = handler.obtainMessage(1, feedPosition, 4, data);
						break;
					}
					// Type 136 means the feed can't be shown. The notification is cancelled unless
					// answerMap shows a non-200 error_code or an exception. The screen always
					// closes, and only the -1 message is posted because errorMsg stays null.
					case 136:
						if ((!answerMap.containsKey("error_code") || answerMap.get("error_code").equals("200"))
								&& (!answerMap.containsKey("gotResponse") || !answerMap.get("gotResponse").equals("exception"))) {
							cancelFeedNotification();
						}
						feedUnavailable = true;
						if (defaultErrorMessage == null || defaultErrorMessage.length() <= 0) {
							defaultErrorMessage = getString(StringResourceIds.feed_details_unavailable);
						}
						handler.sendMessage(handler.obtainMessage(-1, 0, 0, defaultErrorMessage));
						if (requestResponse.responseMap.get("status") != null && requestResponse.responseMap.get("status").equals("FEED_FLAGGED")) {
							setResult(101);
						}
						isExternalLaunch = true;
						finish();
						break;
					case 319: {
						// A failed like is rolled back on the selected comment.
						selectedComment.liked = false;
						selectedComment.likeCount--;
						HashMap<String, Object> data = new HashMap<String, Object>();
						data.clear();
						data.put("errString", defaultErrorMessage);
						data.put("feed", feedItem);
						errorMsg = handler.obtainMessage(1, feedPosition, 4, data);
						break;
					}
					case 343:
					case 472:
						// These pass the answer's "error" entry as the message object.
						errorMsg = handler.obtainMessage(1, feedPosition, 4, answerMap.get("error"));
						break;
					case 367:
						ProgressDialogHelper.dismissProgress(activityRef.get(), "1");
						// A failed 367 shows the error and, for a flagged feed, sets result 101
						// and a success-style message.
						if (defaultErrorMessage == null || defaultErrorMessage.length() <= 0) {
							defaultErrorMessage = getString(StringResourceIds.feed_details_unavailable);
						}
						handler.sendMessage(handler.obtainMessage(-1, 1, 1, defaultErrorMessage));
						if (requestResponse.responseMap.get("status") != null && requestResponse.responseMap.get("status").equals("FEED_FLAGGED")) {
							setResult(101);
							errorMsg = handler.obtainMessage(1, feedPosition, 3);
						}
						break;
					case 573:
						ProgressDialogHelper.dismissProgress(activityRef.get(), "1");
						break;
					default:
						break;
				}
				if (errorMsg != null) {
					handler.sendMessage(errorMsg);
				}
				// Each error also posts -134 to hide the large progress.
				msgObj = handler.obtainMessage(2, -134, 3);
			} else {
				switch (requestType) {
					case 6:
					case 342: {
						Log.d(logTag, "HashMap :: updateLikeDataBase()");
						HashMap<String, Object> data = new HashMap<String, Object>();
						data.put("errString", defaultErrorMessage);
						data.put("feed", feedItem);
						msgObj = handler.obtainMessage(1, feedPosition, 3, data);
						break;
					}
					// A 7 success sets result 101 and closes the screen through the handler.
					case 7:
						setResult(101);
						msgObj = handler.obtainMessage(1, feedPosition, 3);
						break;
					case 8: {
						// the posted comment takes the id its answer brings, in place of the placeholder's
						MailThread comment = (MailThread) ((HashMap) request.tag).get("dummyComment");
						comment.key = comment.id = comment.commentId = comment.commentKey = String.valueOf(((HashMap) ((HashMap) answerMap.get("data")).get("comment")).get("id"));
						return requestResponse;
					}
					case 9: {
						if (dialogFragment != null && dialogFragment.isAdded()) {
							dialogFragment.dismiss();
						}
						HashMap<String, Object> data = new HashMap<String, Object>();
						data.clear();
						data.put("errString", "");
						data.put("feed", feedItem);
						msgObj = handler.obtainMessage(1, feedPosition, 3, data);
						break;
					}
					// 88 and 99 pass the answer map so the handler can read success and message.
					case 88:
					case 99:
						setResult(101);
						msgObj = handler.obtainMessage(1, feedPosition, 3, request.response.responseMap);
						break;
					case 128:
					case 343:
						msgObj = handler.obtainMessage(1, requestType, 3);
						break;
					case 129:
						ProgressDialogHelper.dismissProgress(activityRef.get(), "1");
						return requestResponse;
					// Comment page answers carry the request tag, which may hold
					// "serverCommentsSize".
					case 131:
						requestResponse.fromCache = true;
						msgObj = handler.obtainMessage(1, requestType, 3, request.tag);
						break;
					case 136:
						requestResponse.fromCache = true;
						feedUnavailable = false;
						// The answered item replaces the held one, which the handler reads back from the cache.
						Object answered = answerMap.get("data") instanceof HashMap ? ((HashMap) answerMap.get("data")).get("FEED_LIST") : null;
						if (answered instanceof ArrayList && !((ArrayList) answered).isEmpty() && ((ArrayList) answered).get(0) instanceof FeedItem)
							com.ms.engage.model.FeedCache.getInstance().updateCachedItem((FeedItem) ((ArrayList) answered).get(0));
						cancelFeedNotification();
						msgObj = handler.obtainMessage(1, feedPosition, 3);
						break;
					case 290: {
						// Only the answer for the last typed query is shown, so slower replies to
						// older mention searches are dropped.
						String searchString = (String) ((HashMap) request.tag).get("searchString");
						if (commentEditText != null && commentEditText.getAdapter() != null && ((MentionAdapter2)commentEditText.getAdapter()).filter != null) {
							CharSequence constraint = ((MentionAdapter2) commentEditText.getAdapter()).filter.lastQuery;
							if (constraint != null && searchString.equalsIgnoreCase(constraint.toString())) {
								msgObj = handler.obtainMessage(1, feedPosition, 3);
								break;
							}
						}
						return requestResponse;
					}
					case 367: {
						ProgressDialogHelper.dismissProgress(activityRef.get(), "1");
						setResult(101);
						// The success message is taken from data.success.message, or "" when
						// absent.
						HashMap responseMap = (HashMap) answerMap.get("data");
						String message = responseMap != null && responseMap.containsKey("success")
								? "" + ((HashMap) responseMap.get("success")).get("message")
								: "";
						msgObj = handler.obtainMessage(1, feedPosition, 3, message);
						break;
					}
					case 467: {
						Context context;
						String message;
						// archived was set by the menu before the request.
						if (archived) {
							context = activityRef.get();
							message = getString(StringResourceIds.archived_sccessfully);
						} else {
							context = activityRef.get();
							message = getString(StringResourceIds.unarchived_sccessfully);
						}
						ToastUtil.showToast(context, message, android.widget.Toast.LENGTH_SHORT);
						return requestResponse;
					}
					// Approval answers pass the answer data for the handler to read success and
					// message.
					case 525:
					case 526: {
						HashMap data = (HashMap) answerMap.get("data");
						msgObj = handler.obtainMessage(1, feedPosition, 3, data);
						break;
					}
					// 573 posts what 2 with arg1 573 and returns without a what 1 message.
					case 573:
						handler.sendMessage(handler.obtainMessage(2, requestType, requestType));
						return requestResponse;
					default:
						return requestResponse;
				}
			}
			handler.sendMessage(msgObj);
		}
		return requestResponse;
	}

	// what 1 carries request answers from intercept; what 2 carries screen events such as -137 and
	// -204 notification reloads, -129 pushes, -138 notices, -139 author changes, -140 and -141
	// redraws, -134 end of loading, -132 and 403 comment resets and -143 stale-UI refreshes. Paths
	// that do not return early end in showPrivacyPolicyIfNeeded.
	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			int action = msg.arg1;
			// This group shares one payload shape: a map with "errString" and "feed" on error.
			if (action == 7 || action == 88 || action == 99 || action == 44 || action == 128 || action == 130
					|| action == 129 || action == 131 || action == 321 || action == 322 || action == 333
					|| action == 334 || action == 84 || action == 367) {
				// arg2 3 is success; anything other than 3 or 4 is ignored.
				if (msg.arg2 != 4) {
					if (msg.arg2 != 3) {
						return;
					}
					// Successes of 7 and 367 show any message, close the attachments dialog and
					// finish with result 7 and the feed id.
					if (action == 7 || action == 367) {
						if (msg.obj != null && !("" + msg.obj).isEmpty()) {
							ToastUtil.showToast(activityRef.get(), "" + msg.obj, 0);
						}
						if (dialogFragment != null && dialogFragment.isAdded()) {
							dialogFragment.dismiss();
						}
						Intent intent = new Intent();
						intent.putExtra("feedId", feedId);
						setResult(7, intent);
						isExternalLaunch = true;
						finish();
						return;
					}
					// These branches test the incoming action.
					if (action == 88) {
						// A successful 88 shows the message; closing it removes the item
						// everywhere and finishes with result 7.
						if (msg.obj != null) {
							ProgressDialogHelper.dismissProgress(activityRef.get(), "1");
							HashMap map = (HashMap) msg.obj;
							if (map.containsKey("success") && map.containsKey("message") && (Boolean) map.get("success")) {
								EngageUiUtils.showMessageDialog(this, (dialog, which) -> {
									if (this.feedItem.needsCleanup) {
										cleanupFeed();
									}
									com.ms.engage.model.FeedCache.getInstance().removeEverywhere(feedId);
									Intent intent = new Intent();
									intent.putExtra("feedId", feedId);
									setResult(7, intent);
									isExternalLaunch = true;
									finish();
								}, (String) map.get("message"), feedId, "1");
							}
						}
						return;
					}
					if (action == 99) {
						if (msg.obj != null) {
							ProgressDialogHelper.dismissProgress(activityRef.get(), "1");
							HashMap map = (HashMap) msg.obj;
							if (map.containsKey("success") && map.containsKey("message")) {
								((Boolean) map.get("success")).booleanValue();
							}
						}
						return;
					}
					// A 128 success redraws the guest team box.
					if (action == 128) {
						updateGuestTeamInfo();
						return;
					}
					if (action == 472) {
						setupToolbar();
						return;
					}
					// A 44 success hides the bookmark icon, redraws the toolbar for direct
					// messages and drops progress.
					if (action == 44) {
						hideBookmarkIcon((FeedItem) msg.obj);
						if (isDirectMessage) {
							setupToolbar();
						}
						ProgressDialogHelper.dismissProgress(activityRef.get(), "1");
						return;
					}
					if (action != 131) {
						return;
					}
					// The server's comment count becomes the paging index before the count row
					// redraws.
					if (msg.obj instanceof HashMap) {
						HashMap map = (HashMap) msg.obj;
						if (map.containsKey("serverCommentsSize")) {
							commentStartIndex = (Integer) map.get("serverCommentsSize");
						}
					}
					updateCommentCount("");
					return;
				}

				// A failed 44 hides the bookmark icon and redraws the toolbar.
				if (msg.arg1 == 44) {
					hideBookmarkIcon(feedItem);
					setupToolbar();
					return;
				}

				// Every other error in the group reads the error map and shows its text.
				HashMap map = (HashMap) msg.obj;

				String errString = (String) map.get("errString");
				FeedItem feed = (FeedItem) map.get("feed");
				String feedId = "";
				if (map.containsKey("feedId")) {
					feedId = (String) map.get("feedId");
				}

				if (errString != null && errString.trim().length() > 0) {
					if (activityRef.get() != null)
						ToastUtil.showToast(activityRef.get(), errString, 0);
				}

				// Failed vote and poll actions redraw the poll state and comments from the item.
				if (action == 129 || action == 333 || action == 334) {
					updateStatusLayout(feed.kindCode);
					showComments(feed.comments);
				} else if (action == 321 || action == 322) {
					showComments(feed.comments);
				} else if (action == 130) {
					FeedItem item = com.ms.engage.model.FeedCache.getInstance().findItem(feedId);
					if (!Engage.currentUserId.equalsIgnoreCase(item.fromId)) {
						((TextView) headerView.findViewById(R.id.rsvp_btn)).setText(EngageUtils.getRsvpLabel(feed.endStatus, activityRef.get()));
						updateRsvpButton();
					}
				} else if (action == 128 && EngageUiUtils.isActivityAlive(activityRef.get())) {
					bindGroupImage(feed.kind);
				}
				return;
			}
			// A failed comment post restores the comment list from the item, dropping the
			// placeholder.
			if (action == 8) {
				if (msg.arg2 != 4) {
					return;
				}
				String errString = (String) ((HashMap) msg.obj).get("errString");
				if (errString != null && errString.trim().length() > 0) {
					ToastUtil.showToast(activityRef.get(), errString, 0);
				}
				if (commentAdapter == null) {
					return;
				}
				restoreComments();
				commentAdapter.notifyDataSetChanged();
				return;
			}
			// Like answers redraw the like controls; a success also shows any error text.
			if (action == 6 || action == 342) {
				if (msg.arg2 == 4) {
					FeedItem item = (FeedItem) ((HashMap) msg.obj).get("feed");
					bindLikeControls(item.kindCode);
				} else if (msg.arg2 == 3) {
					HashMap hm1 = (HashMap) msg.obj;
					String errString = (String) hm1.get("errString");
					FeedItem item = (FeedItem) hm1.get("feed");
					bindLikeControls(item.kindCode);
					if (errString != null && errString.trim().length() > 0) {
						ToastUtil.showToast(activityRef.get(), errString, 0);
					}
				}
				return;
			}
			// Other answers outside the approval pair are handled one by one below.
			if (action != 525 && action != 526) {
				if (action == 123 || action == 319 || action == 219) {
					if (msg.arg2 == 4) {
						// roll the comment back on failure
						if (commentAdapter != null && selectedComment != null) {
							commentAdapter.dismissCommentById(selectedComment.key);
						}
						String errString = (String) ((HashMap) msg.obj).get("errString");
						if (errString != null && errString.trim().length() > 0) {
							ToastUtil.showToast(activityRef.get(), errString, 0);
						}
					}
					return;
				}
				// Attachment answers show any error, recount comments for non-polls, redraw the
				// selected comment's row and drop progress.
				if (action == 9) {
					HashMap hm1 = (HashMap) msg.obj;
					String errString = (String) hm1.get("errString");
					FeedItem feedItem = (FeedItem) hm1.get("feed");
					if (msg.arg2 == 4 && errString != null && errString.trim().length() > 0) {
						ToastUtil.showToast(activityRef.get(), errString, 0);
					}
					if (feedItem.kindCode != null && !feedItem.kindCode.equalsIgnoreCase("O"))
						updateCommentCount(feedItem.kindCode);
					// update comments
					if (commentAdapter != null && selectedComment != null) {
						commentAdapter.openProfileById(selectedComment.key);
					}
					ProgressDialogHelper.dismissProgress(activityRef.get(), "1");
					return;
				}
				// Details answer: the fresh item is read from the cache, paging resets when the
				// server holds more replies than are cached, and the item goes through
				// setFeedDetailsData2 and the header redraw.
				if (action == 136) {
					if (!EngageUiUtils.isActivityAlive(activityRef.get()))
						return;

					// A toolbar is built if the first load never built one.
					if (actionSheet == null)
						setupToolbar();

					// Ends the pull-to-refresh spinner.
					if (swipeRefresh != null)
						swipeRefresh.setRefreshing(false);

					// push response successful
					feedItem = com.ms.engage.model.FeedCache.getInstance().findItem(feedId);
					Log.d(logTag, "_________________PUSH TEST RESPONSE SUCCESSFUL,FEED ID:" + feedId);

					// The item missing even after the answer closes the screen with the
					// unavailable message.
					if (feedItem == null) {
						Log.d("FEED DETAILS", "_________________PUSH TEST RESPONSE SUCCESSFUL,FEED NOT PRESENT IN CACHE,CALL FINISH");
						ToastUtil.showToast(activityRef.get(), getString(R.string.feed_details_unavailable), 0);
						isExternalLaunch = true;
						finish();
						return;
					}
					Log.d(logTag, "_________________PUSH TEST RESPONSE SUCCESSFUL,FEED PRESENT IN CACHE");
					if (feedItem.replyCount2 > feedItem.comments.size())
						commentStartIndex = -1;
					if (!setFeedDetailsData2())
						return;
					showPrivacyPolicyIfNeeded();
					linkifyFeedText();

					// Non-link launches lower the matching unread counter by one when above zero
					// and update the item's list status.
					if (feedItem instanceof GroupChat) {
						if (!fromLink) {
							if (0 != UnreadCounts.unreadFeeds) {
								UnreadCounts.unreadFeeds--;
							}

							com.ms.engage.model.FeedCache.getInstance().refreshStatus(feedId);
						}
					} else {
						if (!fromLink) {
							if (0 != UnreadCounts.unreadPosts) {
								UnreadCounts.unreadPosts--;
							}

							com.ms.engage.model.FeedCache.getInstance().removeItemByMap(feedId, new HashMap());
						}
					}
					// remove large progress
					findViewById(R.id.progress_large).setVisibility(View.GONE);

					// Non-poll items show the comment list once loading ends.
					if (feedItem.kindCode != null && !feedItem.kindCode.equalsIgnoreCase("O")) {
						recyclerView.setVisibility(View.VISIBLE);
					}
					return;
				}
				// Mention search answers rebuild the suggestions from all colleagues and teams.
				if (action == 290) {
					if (feedAdapter != null) {
						MentionAdapter2.MentionFilter mentionFilter = feedAdapter.filter;
						if (mentionFilter != null) {
							mentionFilter.hasResults = false;
						}
						feedAdapter.updateItems(MentionMultiAutoCompleteTextView.buildAllItems(ColleagueCache.allColleagues, new Vector<MediaAlbum>(TeamsCache.teamList), activityRef.get()));
					}
					return;
				}
				if (action != 343) {
					return;
				}
				// An already-acknowledged error refetches the item; other errors show their
				// message.
				if (msg.arg2 == 4 && msg.obj != null) {
					HashMap map = (HashMap) msg.obj;
					String message = (String) map.get("message");
					String status = (String) map.get("status");
					if (status != null && status.equalsIgnoreCase("POST_ALREADY_ACKNOWLEDGED")) {
						startFeedShare();
					} else {
						ToastUtil.showToast(activityRef.get(), message, 0);
					}
				}
				if (actionSheet != null)
					actionSheet.hideProgress();
				showPrivacyPolicyIfNeeded();
				return;
			}

			// Approval answers (525 and 526) drop progress first.
			ProgressDialogHelper.dismissProgress(activityRef.get(), "1");
			EngageUtils.isBoxEnabled(activityRef.get());

			if (msg.arg2 != 3)
				return;

			HashMap map = (HashMap) msg.obj;
			if (map.containsKey("message")) {
				String message = (String) map.get("message");

				// A failure with a message opens the approval dialog in its decline style; a
				// success shows the message as a toast.
				if (message != null && !message.isEmpty() && map.containsKey("success")) {
					if (!(Boolean) map.get("success")) {
						showApprovalDialog(message, Boolean.valueOf(true));
					} else
						ToastUtil.showToast(activityRef.get(), message, 0);
				}
			}

			// Only a successful approval goes on to refetch.
			if (!map.containsKey("success") || !(Boolean) map.get("success"))
				return;
			// The item is fetched again, so its approval view shows the state the server now holds.
			ApiRequests.getFeedDetails(activityRef.get(), activityRef.get(), feedId, false);
		} else {
			if (msg.what != 2)
				return;

			int action = msg.arg1;
			// Notification reload: an event id or note id opens that screen and closes; otherwise
			// the item loads through handlePushIntent.
			if (action == -137) {
				// Recreate the header bar
				setupToolbar();
				if (msg.obj != null && msg.arg2 == -137) {
					Intent intent = new Intent(activityRef.get(), RoosterReactActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("eventID", msg.obj.toString());
					intent.putExtra("screenType", "showeventdetails");
					isExternalLaunch = true;
					startActivity(intent);
					finish();
				}
				if (msg.obj != null && msg.arg2 == -215) {
					Intent intent = new Intent(activityRef.get(), NotesDetailsViewKt.class);
					intent.putExtra("noteId", msg.obj.toString());
					isExternalLaunch = true;
					startActivity(intent);
					finish();
					return;
				}
				handlePushIntent();
				if (bottomNavAdapter != null)
					bottomNavAdapter.notifyDataSetChanged();
				return;
			}
			// Same reload without the event and note checks.
			if (action == -204) {
				setupToolbar();
				handlePushIntent();
				if (bottomNavAdapter != null)
					bottomNavAdapter.notifyDataSetChanged();
				return;
			}
			// Push answers with arg2 3 or 4 redraw recipients when the map names them, then poll
			// status or the comment count, then comments; other pushes redraw the header.
			if (action == -129) {
				if (msg.arg2 == 3 || msg.arg2 == 4) {
					if (feedItem == null)
						return;

					HashMap map = (HashMap) msg.obj;
					if (map != null && map.containsKey("to_users_list")) {
						bindToUsers();
					}

					if (feedItem.kindCode != null && feedItem.kindCode.equalsIgnoreCase("O"))
						updateStatusLayout(feedItem.kindCode);
					else
						updateCommentCount(feedItem.kindCode);
					showComments(feedItem.comments);
				} else {
					showPrivacyPolicyIfNeeded();
				}
				return;
			}
			// Server notices show their text. restartAttempts alternates: the first notice sets it
			// to 1, the next shows defaultErrorMessage again and resets it to 0.
			if (action == -138) {
				ToastUtil.showToast(activityRef.get(), (String) msg.obj, 1);
				int noOfRetry = Engage.restartAttempts;
				if (noOfRetry > 0) {
					Engage.restartAttempts = 0;
					ToastUtil.showToast(activityRef.get(), defaultErrorMessage, 1);
				} else {
					Engage.restartAttempts = noOfRetry + 1;
				}
				return;
			}
			// The author's profile changed, so the avatar redraws.
			if (action == -139) {
				bindProfileHeader();
				return;
			}
			// arg2 2 runs the status check.
			if (action == -135) {
				if (msg.arg2 == 2) {
					StatusUtils.handleStatus(activityRef.get());
				}
				return;
			}
			// Redraws the RSVP label unless the current user wrote the event.
			if (action == -140) {
				FeedItem feed = (FeedItem) msg.obj;
				if (EngageUiUtils.isActivityAlive(activityRef.get()) && !Engage.currentUserId.equalsIgnoreCase(feed.fromId)) {
					((TextView) headerView.findViewById(R.id.rsvp_btn)).setText(EngageUtils.getRsvpLabel(feed.endStatus, activityRef.get()));
				}
				return;
			}
			// Redraws the group visibility image after a visibility change.
			if (action == -141) {
				FeedItem feed = (FeedItem) msg.obj;
				if (EngageUiUtils.isActivityAlive(activityRef.get())) {
					bindGroupImage(feed.kind);
				}
				return;
			}
			// End of loading after an error: the large progress hides and non-poll lists show.
			if (action == -134) {
				if (msg.arg2 != 3)
					return;
				// remove large progress
				findViewById(R.id.progress_large).setVisibility(View.GONE);
				if (feedItem == null)
					return;
				if (feedItem.kindCode != null && !feedItem.kindCode.equalsIgnoreCase("O") && recyclerView != null) {
					recyclerView.setVisibility(View.VISIBLE);
				}
				return;
			}
			// Comment reset: the list is restored from the item and load-more recomputed.
			if (action == 403) {
				if (commentAdapter != null) {
					restoreComments();
					commentAdapter.notifyDataSetChanged();
				}
				updateCommentLoadState();
				return;
			}
			// Same reset after init; direct messages also redraw recipients.
			if (action == -132) {
				if (commentAdapter != null) {
					restoreComments();
					commentAdapter.notifyDataSetChanged();
				}
				updateCommentLoadState();
				if (isDirectMessage)
					bindToUsers();
				return;
			}
			// Stale-UI refreshes carry the refresh code from onUIStale in arg2.
			if (action != -143)
				return;

			int refreshType = msg.arg2;
			if (refreshType == 8) {
				if (feedItem == null)
					return;
				showComments(feedItem.comments);
				updateCommentCount("");
				return;
			}
			// 63 redraws like controls.
			if (refreshType == 63) {
				if (bottomNavAdapter != null)
					bottomNavAdapter.notifyDataSetChanged();
				if (feedItem == null)
					return;
				bindLikeControls(feedItem.kindCode);
				return;
			}
			// 220 redraws toolbar, recipients, comments and count.
			if (refreshType == 220) {
				if (feedItem == null)
					return;
				setupToolbar();
				bindToUsers();
				showComments(feedItem.comments);
				updateCommentCount("");
				return;
			}
			// 323 marks the item for a reload on the next resume and redraws comments.
			if (refreshType == 323) {
				forceReload = true;

				if (feedItem == null)
					return;
				showComments(feedItem.comments);
				updateCommentCount("");
				return;
			}
			if (refreshType == 527) {
				showPrivacyPolicyIfNeeded();
				return;
			}
			// Codes other than 572 and 573 end here; like codes are ignored and 136 is left to its
			// own what 1 path.
			if (refreshType != 572 && refreshType != 573) {
				if (refreshType == 6 || refreshType == 342)
					return;
				if (refreshType == 9 || refreshType == 131) {
					if (feedItem == null)
						return;
					showComments(feedItem.comments);
					return;
				}
				if (feedItem == null || refreshType == 136)
					return;
				if (isDirectMessage)
					bindToUsers();
				showPrivacyPolicyIfNeeded();
				return;
			}

			// 572 and 573 drop progress and show the refresh spinner before the header redraw.
			ProgressDialogHelper.dismissProgress(activityRef.get(), "1");
			swipeRefresh.setRefreshing(true);
		}
		showPrivacyPolicyIfNeeded();
	}

	// Opens the comments for the tapped slice; chartSlice is stored first because openPollComments
	// reads its percentage.
	@Override
	public void onValueSelected(ChartSlice value, ChartHighlight highlight) {
		chartSlice = value;
		openPollComments("" + chartSlice.getValue());
		Log.e(TAG, "onValueSelected: " + chartSlice.getValue());
	}

	// Routes comment row actions; each action stores the comment first as selectedComment.
	@Override
	public void onCommentActionClicked(Object data, int action, View view) {
		selectedComment = (MailThread) data;
		if (action == R.id.comment_like_txt) {
			if (this.feedItem != null && this.feedItem.comments != null && feedItem.comments.size() > 0) {
				// A tag equal to the add-reaction string id opens the reaction popup; otherwise an
				// unlinked comment is liked directly.
				if (view.getTag() != null && view.getTag().equals(R.string.str_add_a_reaction)) {
					showCommentPopup(this.selectedComment, view);
				} else {
					if (!this.selectedComment.linked) {
						refreshCommentItem(this.selectedComment);
					}
				}
			}
		} else if (action == R.id.comment_edit_txt) {
			// Editing passes the item's id as the feed id.
			if (this.feedItem != null && this.feedItem.comments != null && feedItem.comments.size() > 0) {
				shareComment(this.selectedComment, this.feedItem.id);
			}
		} else if (action == R.id.comment_delete_txt) {
			if (this.feedItem != null && this.feedItem.comments != null && feedItem.comments.size() > 0) {
				showDeleteCommentDialog(this.selectedComment);
			}
		} else if (action == R.id.comment_more_options) {
			if (this.feedItem != null && this.feedItem.comments != null && feedItem.comments.size() > 0) {
				showOptionsMenu(this.selectedComment);
			}
		} else if (action == R.id.comment_reply_txt) {
			// Reply opens the share screen for selectedComment.
			shareComment();
		}
	}

	// Maps the reaction label to the server's level name ("Super\nLike" to "SuperLike", "HaHa" to
	// "Haha") and handles it through a throwaway view carrying the popup's tag map. An unknown
	// label only dismisses the popup.
	@Override
	public void onReactionSelected(String name, ReactionView.Reaction extras) {
		View view = new View(this.getApplicationContext());

		switch (name) {
			case "Like":
				view.setTag(extras.getExtras());
				handleFeedTagAction(view, "Like");
				break;
			case "Super\nLike":
				view.setTag(extras.getExtras());
				handleFeedTagAction(view, "SuperLike");
				break;
			case "HaHa":
				view.setTag(extras.getExtras());
				String name1 = "Haha";
				handleFeedTagAction(view, name1);
				break;
			case "Wow":
				view.setTag(extras.getExtras());
				handleFeedTagAction(view, "Wow");
				break;
			case "Yay":
				view.setTag(extras.getExtras());
				handleFeedTagAction(view, "Yay");
				break;
			case "Sad":
				view.setTag(extras.getExtras());
				handleFeedTagAction(view, "Sad");
				break;
		}

		bottomSheetDialog.dismiss();
	}

	// Long presses open the reaction popup, the editor or the delete confirmation for the comment.
	@Override
	public void onCommentActionLongClicked(Object data, int action, View view) {
		MailThread comment = (MailThread) data;
		selectedComment = comment;
		if (action == R.id.comment_like_txt) {
			if (this.feedId != null && comment != null) {
				showCommentPopup(comment, view);
			}
		} else if (action == R.id.comment_edit_txt) {
			String feedId = this.feedId;
			if (feedId != null && comment != null) {
				shareComment(comment, feedId);
			}
		} else if (action == R.id.comment_delete_txt && this.feedId != null && comment != null) {
			showDeleteCommentDialog(comment);
		}
	}

    // Push and notice callback. Codes MSSUB_001, MSSUB_002, ERR_001 and ERR_002 show their text
    // through -138. Push types 1 and 3 for this item track and redraw it (3 also sets
    // forceReload), 4 and 5 go to postPushMessage, 2 closes the screen and 8 redraws the avatar.
    @Override
    public void onMapResult(HashMap hmap) {
        Log.d(logTag, "gotPush - begin -"+hmap);
        Message msg1 = null;
        if( hmap != null && hmap.size() > 0) {
            if(hmap.containsKey("code")) {
                String code = (String) hmap.get("code");
                if( code.equals("MSSUB_001") || code.equals("MSSUB_002") || code.equals("ERR_001") || code.equals("ERR_002")) {
                    String message_text = (String) hmap.get("text");
                    defaultErrorMessage = message_text;
                    msg1 = handler.obtainMessage(2, -138, -138, message_text);
                    handler.sendMessage(msg1);
                }
            } else if(hmap.containsKey("pushType") ) {
                // Any push resets the unread push count.
                Engage.unreadPushCount = 0;
                int pushType = (Integer)hmap.get("pushType");
                switch( pushType ) {
                    case 1:
                    case 3:
                        String fId = ""+hmap.get("feedId");
                        // An item with isEditableFlag is marked unseen again.
                        if(this.feedItem != null && this.feedItem.isEditableFlag)
                            FeedCache.getInstance().setSeenById(this.feedItem.messageId, false);
                        if(this.feedItem != null) {
                            if(this.feedItem.messageId.equals(fId)) {
                                cacheAndTrackFeed();
                                msg1 = handler.obtainMessage(2, -129, pushType, hmap);
                                handler.sendMessage(msg1);
                            }
                        }
                        // Type 3 for this feed makes the next resume reload it.
                        if(pushType == 3) {
                            if(feedId.equals(fId)) {
                                forceReload = true;
                            }
                        }
                        // The shared dashboard notification is cleared for types 1 and 3.
                        NotificationManager mNotificationManager = (NotificationManager) getSystemService( Context.NOTIFICATION_SERVICE );
                        if( mNotificationManager != null ) {
                            mNotificationManager.cancel( R.layout.dynamic_dashboard );
                        }
                        break;
                    // Type 4 closes the attachments dialog before forwarding.
                    case 4:
                        if(dialogFragment != null && dialogFragment.isAdded()) {
                            dialogFragment.dismiss();
                        }
                        fId = ""+hmap.get("feedId");
                        if(feedId.equals(fId)) {
                            postPushMessage(hmap);
                        }
                        break;
                    case 5:
                        fId = ""+hmap.get("feedId");
                        if(feedId.equals(fId)) {
                            postPushMessage(hmap);
                        }
                        if(this.feedItem != null && this.feedItem.isEditableFlag)
                            FeedCache.getInstance().setSeenById(this.feedItem.messageId, false);
                        break;
                    // Type 2 for this feed closes the screen.
                    case 2:
                        fId = ""+hmap.get("feedId");
                        if(feedId.equals(fId)) {
                            if(dialogFragment != null && dialogFragment.isAdded()) {
                                dialogFragment.dismiss();
                            }
                            isExternalLaunch = true;
                            finish();
                        }
                        break;
                    // Type 8 matches on the sender, not the feed id.
                    case 8 :
                        fId = ""+hmap.get("from");
                        if(this.feedItem != null) {
                            if(this.feedItem.fromId.equals(fId)) {
                                msg1 = handler.obtainMessage(2, -139, -139, this.feedItem.kindCode);
                                handler.sendMessage(msg1);
                            }
                        }
                        break;
                }
            }
        }
        Log.d(logTag, "gotPush - end -");

    }

    // 343 reloads through handlePushIntent; 403 becomes the comment reset, 123 and 219 are posted
    // as their own action codes, and other codes go to -143 with the code in arg2.
    public void onUIStale(int code) {
        Log.d(logTag, "UIStale: " + code);
        if (code == 343) {
            handlePushIntent();
        } else {
            Message msg = null;
            if (code == 403) {
                msg = handler.obtainMessage(2, 403, -132);
            } else if (code == 123) {
                msg = handler.obtainMessage(2, 123, 123);
            } else if (code == 219) {
                msg = handler.obtainMessage(2, 219, 219);
            } else if( code != 290 || code != 527 ) {
                msg = handler.obtainMessage(2, -143, code);
            } else if(code == 572) {
                msg = handler.obtainMessage(2, code, code);
            } else {
                return;
            }
            handler.sendMessage(msg);
        }
    }

    // Reloads on every resume. A notification launch is turned into a single -137 reload;
    // otherwise a pending forceReload fetches again. The screen registers with PushService,
    // redraws header and links and clears the dashboard notification.
    @Override
    public void onResume() {
        super.onResume();
        loadFeedDetails();
        feed = feedItem;
        if(this.fromNotification2) {
            this.fromNotification2 = false;
            getIntent().removeExtra("FROM_NOTIFICATION");
            Message msg = handler.obtainMessage(2, -137, -137);
            handler.sendMessage(msg);
        } else {
            refreshFeedIfNeeded();
        }
        // The current key is this feed id.
        EngageUtils.setCurrentKey(feedId);
        PushService pushService = PushService.getInstance();
        if(pushService != null) 
        	pushService.setMessageListener(activityRef.get());
        showPrivacyPolicyIfNeeded();
        linkifyFeedText();
        NotificationManager mNotificationManager =
                (NotificationManager) getSystemService( Context.NOTIFICATION_SERVICE );
        if( mNotificationManager != null) {
            mNotificationManager.cancel( R.layout.dynamic_dashboard );
        }
    }

    // Sends the user to login with the link URL and feed id, using the flags given.
    @Override
    protected void startLoginActivity(int flag) {
        Intent intent = new Intent(getApplicationContext(), LoginView.class);
        intent.putExtra("FROM_LINK", true);
        intent.putExtra("LINK_URL", linkUrl);
        intent.putExtra("ID_FROM_LINK", feedId);
        isExternalLaunch = true;
        intent.setFlags(flag);
        startActivity(intent);
    }

    // Request 4 matches the like-members launch in onClick. Request 40 with result 1015 closes
    // this screen with result 7. Request 53 passes 1023 on unchanged, and marks the screen paused
    // whatever the result. Request 2223 hands the file chosen to the item's page (CustomWebView).
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        switch (requestCode) {
            // 4000 redraws the quiz state after taking it.
            case 4000:
                bindQuizView();
                break;
            case 40:
                if (resultCode == 1015) {
                    setResult(7);
                    isExternalLaunch = true;
                    finish();
                }
                break;
            // Back from member or share screens (4, 52), the toolbar and recipients redraw and the
            // shared member lists are cleared.
            case 4:
            case 52:
                setupToolbar();
                bindToUsers();
                EngageCache.likeMembersList.clear();
                EngageCache.reactionMembersList.clear();
                break;
            case 53:
                if (resultCode == 1023) {
                    setResult(1023);
                    isExternalLaunch = true;
                    finish();
                }
                isPaused = true;
                break;
            case 2223:
                CustomWebView.onFileChosen(resultCode, intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
    }

    // Child reply actions: the parent becomes selectedComment and the child at childPosition is
    // liked, edited or deleted. Out-of-range children are ignored.
    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        if (groupPosition != -1 && feedItem.comments.get(groupPosition).children.size() > childPosition) {
            selectedComment = feedItem.comments.get(groupPosition);
            if (v.getId() == ViewIds.comment_like_txt) {
                if (feedId != null && selectedComment.children != null && selectedComment.children.size() > 0) {
                    MailThread t = selectedComment.children.get(childPosition);
                    if (!t.linked) {
                        refreshCommentItem(t);
                    }
                }
            } else if (v.getId() == ViewIds.comment_edit_txt) {
                if (feedId != null && selectedComment.children != null && selectedComment.children.size() > 0) {
                    MailThread t = selectedComment.children.get(childPosition);
                    shareComment(t, feedId);
                }
            } else if (v.getId() == ViewIds.comment_delete_txt) {
                if (feedId != null && selectedComment.children != null && selectedComment.children.size() > 0) {
                    showDeleteCommentDialog(selectedComment.children.get(childPosition));
                }
            }
        }
        return false;
    }


    // One dispatcher for every view that uses this activity as listener; unmatched ids go to the
    // superclass.
    @Override
    public void onClick(View v) {
        if (v.getId() == ViewIds.signout_yes_btn_id) {

            // Yes tagged "QuestionComment" posts as an answer, "TAG_DELETE" deletes the item, and
            // any other tag is a comment to delete.
            if (v.getTag() instanceof String && ((String) v.getTag()).equalsIgnoreCase("QuestionComment")) {
                postComment(1);
            } else if (v.getTag() instanceof String && ((String) v.getTag()).equalsIgnoreCase("TAG_DELETE")) {
                approveFeed();
            } else {
                MailThread mailThread = (MailThread) v.getTag();
                performAction(mailThread);
            }

            if (currentDialog == null)
                return;
            currentDialog.dismiss();

        } else if (v.getId() == ViewIds.signout_no_btn_id) {

            // No tagged "QuestionComment" posts as a comment.
            if (v.getTag() instanceof String && ((String) v.getTag()).equalsIgnoreCase("QuestionComment")) {
                postComment(0);
            }

            if (currentDialog == null)
                return;
            currentDialog.dismiss();

        } else if (v.getId() == ViewIds.view_post_btn || v.getId() == ViewIds.post_preview_image) {
            openFeedDetail();
        } else if (v.getId() == ViewIds.post_view_btn) {
            Intent intent = new Intent(activityRef.get(), BaseWebView.class);
            intent.putExtra("url", feedItem.url);
            intent.putExtra("headertitle", feedItem.isAnonymous != null ? feedItem.isAnonymous : "");
            intent.putExtra("showHeaderBar", true);
            isExternalLaunch = true;
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_to_top_fast, 0);
        } else if (v.getId() == ViewIds.feed_title_view) {
            // Tapping the title collects the body's links and offers them.
            TextView text = (TextView) v.findViewById(ViewIds.feed_txt);
            URLSpan[] spans = text.getUrls();
            if (spans.length > 0) {
                collectUrls(spans);
                showLinkChooser();
            }
        } else if (v.getId() == ViewIds.attachments_layout) {
            showAttachmentDialog(feedItem.messageId);
        } else if (v.getId() == ViewIds.action_btn) {
            // The action button's tag is a string id; reply opens ShareScreen with share value
            // 207.
            int actionTag = EngageUtils.getViewTag(v);
            if (actionTag == StringResourceIds.reply) {
                Intent intent = new Intent(activityRef.get(), ShareScreen.class);
                intent.putExtra("shareValue", 207);
                intent.putExtra("feedId", feedId);
                isExternalLaunch = true;
                startActivity(intent);
            }
        } else if (v.getId() == ViewIds.like_img || v.getId() == ViewIds.like_txt_count) {
            // Like count taps open the like members list (request 4) after clearing the shared
            // lists.
            EngageCache.likeMembersList.clear();
            EngageCache.reactionMembersList.clear();
            Intent intent = new Intent(activityRef.get(), LikeMembersListView.class);
            intent.putExtra("feedId", feedItem.feedKey);
            activityRef.get().isExternalLaunch = true;
            activityRef.get().startActivityForResult(intent, 4);
        } else if (v.getId() == ViewIds.feed_visibility_btn) {
            showVisibilityDialog();
        } else if (v.getId() == ViewIds.rsvp_btn) {
            rsvpDialog = EngageUiUtils.createRsvpDialog(activityRef.get(), activityRef.get(), feedItem);
            rsvpDialog.show();
        } else if (v.getId() == ViewIds.calender_event_btn) {
            openCalendarEdit();
        } else if (v.getId() == ViewIds.rsvp_btn_cancel) {
            rsvpDialog.dismiss();
        } else if (v.getId() == ViewIds.poll_label_fetch_Older || v.getId() == ViewIds.old_feeds_list_layout_id) {
            loadNextPage();
        } else if (v.getId() == ViewIds.like_btn) {
            // Acknowledgement and idea items send the acknowledgement unless already done; others
            // open the reaction popup and return before the redraw.
            if(feedItem.typeIndex == 4 || feedItem.isSecret)
            {
                if (feedItem.isAnonymousFlag) return;
                lastAction = feedItem.feedKey;
                handleFeedAction(feedItem, "ALL");
            }
            else if(feedItem.typeIndex == 3)
            {
                if (feedItem.isAnonymousFlag) return;
                lastAction = feedItem.feedKey;
                handleFeedAction(feedItem, "ALL");
            }
            else
            {
                showFeedPopup(feedItem,v);
                return;
            }
            bindLikeControls(feedItem.kindCode);
        } else if (v.getId() == ViewIds.compose_icon_layout || v.getId() == ViewIds.compose_icon) {
            // Compose opens the share screen with the draft: the DM variant for conversations,
            // value 207 otherwise.
            if (isDirectMessage) {
                shareFeedWithText();
            } else {
                Intent intent = new Intent(activityRef.get(), ShareScreen.class);
                intent.putExtra("feedId", feedId);
                intent.putExtra("data", EngageUiUtils.spansToPlainText(commentEditText.getText()));
                intent.putExtra("shareValue", 207);
                isExternalLaunch = true;
                startActivity(intent);
                commentEditText.setText("");
            }
        } else if (v.getId() == ViewIds.send_comment) {
            // Question items ask whether to post as answer or comment.
            EngageUtils.hideKeyboard(activityRef.get());
            if( feedItem.kindCode != null && feedItem.kindCode.equals("Q")) {
                showPostAsDialog();
            } else {
                postComment(0);
            }
        } else if (v.getId() == ViewIds.app_header_logo || v.getId() == ViewIds.activity_title_logo) {
            isExternalLaunch = true;
            finish();
        } else if (v.getId() == ViewIds.feed_status_outer_layout_pin_it) {
            // Pin toggles: a watched item goes to "N", an unwatched one to "U".
            if (feedItem.isFlaggedFlag) {
                bookmarkCategory = "N";
            } else {
                bookmarkCategory = "U";
            }
            saveAcknowledgement();
        } else if (v.getId() == ViewIds.image_action_btn) {
            // Header icons carry their drawable id as tag.
            int actionTag = EngageUtils.getViewTag(v);
            if (actionTag == R.drawable.ic_not_visible) {
                restoreCachedFeed();
            } else if (actionTag == R.drawable.ic_mute) {
                loadFeed();
            } else if (actionTag == R.drawable.add_coworker_to_dm) {
                openShare();
            } else if (actionTag == R.drawable.ic_pin) {
                if (feedItem.isFlaggedFlag) {
                    bookmarkCategory = "N";
                } else {
                    bookmarkCategory = "U";
                }
                saveAcknowledgement();
            } else if (actionTag == R.drawable.more_action) {
                if(feedItem != null)
                    showActionMenu();
            }
        } else if (v.getId() == ViewIds.profile_img && !feedHidden) {
            // The avatar opens the profile except in read-only views.
            openProfile(feedItem.fromId);
        } else if (v.getId() == ViewIds.old_comments) {
            loadComments();
        } else if (v.getId() == ViewIds.voteBtn) {
            // Voting and revoting need a connection; offline taps do nothing.
            if (EngageUtils.isNetworkConnected(activityRef.get())) {
                submitPollVote();
            }
        } else if (v.getId() == ViewIds.revote_view) {
            if (EngageUtils.isNetworkConnected(activityRef.get())) {
                showRevoteDialog();
            }
        } else if (v.getId() == ViewIds.poll_action_btn) {
            // The tag holds the button's label, which chooses close or reopen.
            String value = (String) v.getTag();
            if (EngageUtils.isNetworkConnected(activityRef.get())) {
                String str;
                int msg;
                if (value.equals(getString(StringResourceIds.str_close_poll))) {
                    str = getString(StringResourceIds.str_close_poll);
                    msg = StringResourceIds.close_poll_msg;
                } else {
                    str = getString(StringResourceIds.str_reopen);
                    msg = StringResourceIds.reopen_poll_msg;
                }
                showPollConfirmDialog(str, getString(msg), value);
            }
        } else if (v.getId() == ViewIds.reaction_like_img || v.getId() == ViewIds.reaction_count_total) {
            // A MailThread tag means a comment's reaction icon; otherwise the feed's reaction list
            // opens.
            if(v.getTag() != null){
                openReactionList((MailThread) v.getTag(), ((MailThread) v.getTag()).commentKey, "Like");
            } else {
                openReactionActivity(feedId, "Like");
            }
        } else if (v.getId() == ViewIds.reaction_superlike_img) {
            if(v.getTag() != null){
                openReactionList((MailThread) v.getTag(), ((MailThread) v.getTag()).commentKey, "SuperLike");
            } else {
                openReactionActivity(feedId, "SuperLike");
            }
        } else if (v.getId() == ViewIds.reaction_haha_img) {
            if(v.getTag() != null){
                openReactionList((MailThread) v.getTag(), ((MailThread) v.getTag()).commentKey, "Haha");
            } else {
                openReactionActivity(feedId, "Haha");
            }
        } else if (v.getId() == ViewIds.reaction_yay_img) {
            if(v.getTag() != null){
                openReactionList((MailThread) v.getTag(), ((MailThread) v.getTag()).commentKey, "Yay");
            } else {
                openReactionActivity(feedId, "Yay");
            }
        } else if (v.getId() == ViewIds.reaction_wow_img) {
            if(v.getTag() != null){
                openReactionList((MailThread) v.getTag(), ((MailThread) v.getTag()).commentKey, "Wow");
            } else {
                openReactionActivity(feedId, "Wow");
            }
        } else if (v.getId() == ViewIds.reaction_sad_img) {
            if(v.getTag() != null){
                openReactionList((MailThread) v.getTag(), ((MailThread) v.getTag()).commentKey, "Sad");
            } else {
                openReactionActivity(feedId, "Sad");
            }
        } else if (v.getId() == ViewIds.reaction_like_action) {
            // Reaction choices from the popup go through handleFeedTagAction.
            handleFeedTagAction(v, "Like");
        } else if (v.getId() == ViewIds.reaction_superlike_action) {
            handleFeedTagAction(v, "SuperLike");
        } else if (v.getId() == ViewIds.reaction_haha_action) {
            handleFeedTagAction(v, "Haha");
        } else if (v.getId() == ViewIds.reaction_yay_action) {
            handleFeedTagAction(v, "Yay");
        } else if (v.getId() == ViewIds.reaction_wow_action) {
            handleFeedTagAction(v, "Wow");
        } else if (v.getId() == ViewIds.reaction_sad_action) {
            handleFeedTagAction(v, "Sad");
        } else if (v.getId() == ViewIds.to_users_layout) {
            openLikeMembers();
        } else if (v.getId() == ViewIds.milestone_status_layout){
            // The campaign id is held in the row's tag.
            String id = (String) v.getTag();
            Intent intent=new Intent(activityRef.get(), IdeaCampaignDetailActivity.class);
            intent.putExtra("id", id);
            isExternalLaunch = true;
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_to_top_fast, 0);
        } else if (v.getId() == ViewIds.submit_btn) {
            if(rsvpDialog != null) {
                RadioGroup rg = (RadioGroup) rsvpDialog.findViewById(ViewIds.rsvp_radio);
                // The first option sends "Y" and the third "N"; no choice shows a prompt.
                if (rg.getCheckedRadioButtonId() == ViewIds.opt1) {
                    rsvpDialog.dismiss();
                    submitRsvp(0);
                } else if (rg.getCheckedRadioButtonId() == ViewIds.opt3) {
                    rsvpDialog.dismiss();
                    submitRsvp(1);
                } else {
                    ToastUtil.showToast(activityRef.get(), getString(StringResourceIds.str_select_RSVP), Toast.LENGTH_SHORT);
                }
            }
        } else if (v.getId() == ViewIds.approvalBtn) {
            // Story requests open the story flows; others open the approval dialogs.
            if (hasPendingRefresh) {
                openStoryShare();
            } else {
                showApproveDialog(v);
            }
        } else if (v.getId() == ViewIds.declineBtn) {
            if (hasPendingRefresh) {
                showDeclineDialog();
            } else {
                showDeclineDialog(v);
            }
        }
        else super.onClick(v);
    }

	// Reads the launch extras, sets up pull-to-refresh, computes version flags and handles feed
	// links. Without extras the screen finishes at once. A link while last_logged_in is true goes
	// to login and finishes. Details load here only while PushService is running; onResume loads
	// them in every case.
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		logTag = EngageUtils.selectByDebuggable((Context) BaseActivity.activityReference.get(), TAG, "FDV");
		Log.d(logTag, "onCreate() - begin");

		// With bottom navigation the layout goes inside the menu drawer.
		if (BaseActivity.isBottomNavigation) {
			super.setupMenuDrawer(R.layout.feed_details_layout);
		} else {
			setContentView(R.layout.feed_details_layout);
		}

		activityRef = new WeakReference<FeedDetailsView>(this);

		swipeRefresh = (SwipeRefreshLayout) findViewById(ViewIds.feed_details_swipeRefreshLayout);
		swipeRefresh.setOnRefreshListener(this);
		EngageUiUtils.styleSwipeRefresh(swipeRefresh, activityRef.get());

		SharedPreferences prefs = getSharedPreferences(
				AppConstants.pulsePrefName, 0);
		boolean last_logged_in = prefs.getBoolean("last_logged_in", true);

		Intent currentIntent = getIntent();

		linkUrl = currentIntent.getDataString();

		Log.d("FEED DETAILS", "_____________ link :" + linkUrl);

		extras = currentIntent.getExtras();

		if (extras != null) {
			if (extras.get("feedId") != null) {
				// The id extra may be any type and is turned into a string.
				feedId = extras.get("feedId") + "";
			}
			if (extras.containsKey("FROM_LINK")) {
				fromLink = extras.getBoolean("FROM_LINK");
			}

			fromNotification2 = extras.getBoolean("FROM_NOTIFICATION");

			if (extras.containsKey("COMPANY_NEWS_SCREEN")) {
				boldTitle = extras.getBoolean("COMPANY_NEWS_SCREEN");
			}

			if (extras.containsKey("focusComments")) {
				focusComments = extras.getBoolean("focusComments");
			}

			if (extras.containsKey("fromTab")) {
				fromTab = extras.getString("fromTab");
			}

			if (extras.containsKey("LINK_URL")) {
				linkUrl = extras.getString("LINK_URL");

			}

			if (extras.containsKey("from_task")) {
				closeOnBack = extras.getBoolean("from_task");

			}

			if (extras.containsKey("fromReadOnlyDMView")) {
				feedHidden = extras.getBoolean("fromReadOnlyDMView");
			}

		} else {
			isExternalLaunch = true;
			finish();
		}

		this.ideaCampaignAllowed = EngageUtils
				.getMangoappsVersion(activityRef.get()) == 1;

		// The stored server version, "0.0" when none.
		String appVersion = prefs.getString("mangoapps_current_version", "0.0");

		// compareVersions returns a negative number when smaller, so "> -1" means "at least". The
		// default "0.0" is below "12.92", so archiving stays off when no version is stored.
		this.archiveFlag = (EngageUtils.compareVersions(appVersion, "12.92") > -1);

		// Same comparison against "12.93".
		this.canFlag = (EngageUtils.compareVersions(appVersion, "12.93") > -1) ? true : false;
		if (linkUrl != null) {
			// A feed link takes its id from after the last '=', so a link ending in "=42" gives
			// "42".
			if (linkUrl.toLowerCase().contains("mangoapps://feed")) {
				feedId = linkUrl.substring(linkUrl.lastIndexOf('=') + 1);
				fromLink = true;
			}

			if (last_logged_in) {
				startLoginActivity(73400320);
				isExternalLaunch = true;
				finish();
			}
		}

		Log.d(logTag, "onCreate() - " + feedId + " " + isDirectMessage
				+ " fromNotification - " + fromNotification2);
		// Without a running PushService, loading waits for onResume.
		if (PushService.running) {
			loadFeedDetails();
		}

		setupToolbar();
	}

	@Override
	protected void onDestroy() {
		Log.d(logTag, "onDestroy() - begin");
		// state : not-in-details view
		SharedPreferences prefs = getSharedPreferences(
				AppConstants.pulsePrefName, 0);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("in_details_view", false);
		editor.commit();

		if (e.a.a.l.a.a.b == this)
			e.a.a.l.a.a.b = null;
		// Views are dropped so later callbacks can't write into them.
		recyclerView = null;
		headerView = null;

		if (commentAdapter != null) {
			commentAdapter = null;
		}

		super.onDestroy();
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
	}

	// Back resets the drawer selection, releases players, releases cached comments when the item
	// was marked for reload, and finishes; the menu key opens the action menu.
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			resetMenuSelection();
			releasePlayers();
			isExternalLaunch = true;
			if (forceReload && feedItem != null) {
				EngageCache.releaseComments(feedItem.comments);
			}
			finish();
		} else if (keyCode == KeyEvent.KEYCODE_MENU) {
			if (feedItem != null) {
				showActionMenu();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onLowMemory() {
		Log.d(logTag, "onLowMemory : BEGIN");
		EngageUtils.doNothing();
		super.onLowMemory();
		Log.d(logTag, "onLowMemory : END");
	}

	// Home behaves like back: release comments when marked, reset the menu, release players and
	// finish.
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Respond to the action bar's Up/Home button
		case android.R.id.home:
			isExternalLaunch = true;
			if (forceReload && feedItem != null && feedItem.comments != null) {
				EngageCache.releaseComments(feedItem.comments);
			}

			resetMenuSelection();
			releasePlayers();

			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	// Saves state only for a non-null bundle.
	@Override
	public void onSaveInstanceState(Bundle outState) {
		if (outState != null) {
			super.onSaveInstanceState(outState);
		}
	}

	// Registers this screen as message and feed listener unless paused by the poll comments
	// screen, clears this feed's notifications unless opened from one, and redraws.
	@Override
	protected void onStart() {
		Log.d(logTag, "onStart()");
		super.onStart();
		if(activityRef==null || activityRef.get()==null)
			activityRef = new WeakReference<FeedDetailsView>(this);

		EngageUtils.setCurrentKey(feedId);

		if (PushService.running && !isPaused) {
			PushService service = PushService.getInstance();
			if (service != null) {
				service.setMessageListener(activityRef.get());
				service.setFeedListener(activityRef.get());

				if (!fromNotification2) {
					NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
					EngageCache.cancelNotifications(nm, feedId);
				}
			}

			showPrivacyPolicyIfNeeded();
			linkifyFeedText();
		}
		Log.d(logTag, "onStart() - end");
	}

	// Unregisters from PushService and closes the reaction popup.
	@Override
	protected void onStop() {
		Log.d(logTag, "onStop() - begin");

		PushService service = PushService.getInstance();
		if (service != null) {
			service.removeMessageListener(activityRef.get());
			service.removeFeedListener(activityRef.get());
		}

		if (bottomSheetDialog != null && bottomSheetDialog.isShowing()) {
			bottomSheetDialog.dismiss();
		}

		super.onStop();
		Log.d(logTag, "onStop() - end");
	}

	// Online, starts DataLoadTask; offline, just stops the spinner.
	@Override
	public void onRefresh() {
		if (EngageUtils.isNetworkConnected(activityRef.get())) {
			new DataLoadTask().execute();

		} else {
			swipeRefresh.setRefreshing(false);
		}
	}

	// In-app view links (browser application id equal to this package) are caught: the item's own
	// URL is swallowed and any other goes to DeepLinkHandler. Unhandled intents start normally;
	// when no app can take one, its URL opens in BaseWebView or a toast shows.
	@Override
	public void startActivity(Intent intent) {
		boolean actionHandled = false;
		Uri host = null;
		if (TextUtils.equals(intent.getAction(), Intent.ACTION_VIEW)) {
			String packageName = intent
					.getStringExtra("com.android.browser.application_id");
			if (TextUtils.equals(getApplicationContext().getPackageName(),
					packageName)) {
				host = intent.getData();

				if (feedItem != null && feedItem.typeIndex == 11)
					intent.putExtra("title", (feedItem.plainText).replace(
							"3355443", ""));

				boolean isSameUrl = true;
				String currentUrl = "";

				if (host != null && host.toString() != null)
					currentUrl = host.toString().trim();

				// Comparison ignores case and surrounding spaces.
				if (feedItem != null
						&& !currentUrl
								.equalsIgnoreCase(feedItem.url.trim())) {
					isSameUrl = false;
				}

				if (!isSameUrl) {
					DeepLinkHandler linkHandler = new DeepLinkHandler(
							activityRef.get(), intent);
					actionHandled = linkHandler.handleLink();
				} else {
					actionHandled = true;
				}
			}
		}

		if (!actionHandled) {
			try {
				isExternalLaunch = true;
				super.startActivity(intent);
			} catch (ActivityNotFoundException e) {
				// No handler app: the data URL is shown in the in-app web view as a fallback.
				Uri data = intent.getData();

				String url = null;
				if (data != null && data.toString() != null)
					url = data.toString().trim();
				if (url != null && !url.isEmpty()) {
					Intent i = new Intent(activityRef.get(),
							BaseWebView.class);
					i.putExtra("url", url);
					i.putExtra("headertitle", "");
					i.putExtra("showHeaderBar", true);
					i.putExtra("fromFallBack", true);
					isExternalLaunch = true;
					activityRef.get().startActivity(i);
				} else {
					ToastUtil.showToast(
							activityRef.get(),
							getString(StringResourceIds.url_app_not_available),
							Toast.LENGTH_SHORT);
				}

			}
		}
	}

	// A colour span with its own tap hook, called by FeedLinkMovementMethod instead of
	// ClickableSpan.onClick.
	public abstract class ActionSpan extends ForegroundColorSpan {

		public ActionSpan(int color) {
			super(color);
		}

		public abstract void onClick2(View widget);
	}

	// Shared movement method that maps a touch to a character offset. On an ActionSpan it selects
	// the span on touch down and calls onClick2 on touch up; elsewhere it clears the selection and
	// returns false.
	public static class FeedLinkMovementMethod extends LinkMovementMethod {
		private static FeedLinkMovementMethod instance;

		public static FeedLinkMovementMethod getInstance() {
			// Created on first use and shared by every text view that sets it.
			if (instance == null) {
				instance = new FeedLinkMovementMethod();
			}
			return instance;
		}

		@Override
		public boolean onTouchEvent(TextView widget, Spannable buffer,
				MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_UP
					|| event.getAction() == MotionEvent.ACTION_DOWN) {
				// x, y values within entire bounds
				int x = (int) event.getX();
				int y = (int) event.getY();
				// x, y values within visible bounds
				x -= widget.getTotalPaddingLeft();
				y -= widget.getTotalPaddingTop();
				// x, y values are scrolled
				x += widget.getScrollX();
				y += widget.getScrollY();
				// retrieve reference to the layout of text
				Layout layout = widget.getLayout();
				// Finds the line under y, then the character offset at x on that line.
				int line = layout.getLineForVertical(y);
				int offset = layout.getOffsetForHorizontal(line, x);

				ActionSpan[] spans = buffer.getSpans(offset, offset,
						ActionSpan.class);
				if (spans.length != 0) {
					if (event.getAction() == MotionEvent.ACTION_UP) {
						spans[0].onClick2(widget);
					} else if (event.getAction() == MotionEvent.ACTION_DOWN) {
						Selection.setSelection(buffer,
								buffer.getSpanStart(spans[0]),
								buffer.getSpanEnd(spans[0]));
					}
					return true;
				} else {
					Selection.removeSelection(buffer);
				}
			}
			return false;
		}
	}

	// One listener for both menus: with a comment it serves the comment options dialog, without
	// one the overflow popup, split again by isDirectMessage. Each row's tag is a string resource
	// id.
	class MoreOptionsClickListener implements AdapterView.OnItemClickListener {

		MailThread thread = null;

		MoreOptionsClickListener() {

		}

		MoreOptionsClickListener(MailThread thread) {
			this.thread = thread;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if (parent.getId() == ViewIds.more_option_list) {
				if (thread != null) {
					int tag = (Integer) view.getTag();
					// Comment actions need a connection; offline the dialog only closes.
					if (EngageUtils.isNetworkConnected(activityRef.get())) {
						if (tag == StringResourceIds.str_downvote) {
							actionDialog.dismiss();
							// Downvotes change the comment locally before the request and redraw.
							thread.downvoted = true;
							thread.dislikeCount++;
							ApiRequests.dislikeComment(activityRef.get(),
									thread.key, thread);
							showComments(feedItem.comments);

						} else if (tag == StringResourceIds.str_view_downvote) {
							actionDialog.dismiss();
							showDownvoteMembers(selectedComment);

						} else if (tag == StringResourceIds.str_upvote) {
							actionDialog.dismiss();
							refreshCommentItem(selectedComment);

						} else if (tag == StringResourceIds.str_view_upvotes) {
							actionDialog.dismiss();
							showLikeMembers(selectedComment);

						} else if (tag == StringResourceIds.str_delete_answer) {
							actionDialog.dismiss();
							showDeleteCommentDialog(thread);
						} else if (tag == StringResourceIds.str_undo_answer) {
							actionDialog.dismiss();
							showUndoAnswerDialog(thread);
						} else if (tag == StringResourceIds.str_accept_answer) {
							actionDialog.dismiss();
							showAcceptAnswerDialog(thread);
						}
					} else {
						actionDialog.dismiss();

					}
				} else {

					if (isDirectMessage) {
						int tag = (Integer)view.getTag();
						if(tag==StringResourceIds.copy_link_conv)
						{
							popupWindow.dismiss();
							copyFeedDescription();
						}
						else if (tag == StringResourceIds.str_watch || tag==StringResourceIds.str_unwatch) {
							popupWindow.dismiss();

							if (!feedItem.isFlaggedFlag){
								bookmarkCategory= "U";
							}else{
								bookmarkCategory= "N";
							}

							saveAcknowledgement();
						} else if (tag == StringResourceIds.str_delete) {
							popupWindow.dismiss();
							showDeleteAttachmentDialog();
						} 
						else if (tag == StringResourceIds.add_colleagues_btn) {
							popupWindow.dismiss();
							openShare();
						} 
						else if (tag == StringResourceIds.str_view_recipient_list) {
							popupWindow.dismiss();

							openLikeMembers();
						} 
						else if(tag==StringResourceIds.str_edit){
							popupWindow.dismiss();
							shareFeed();
						}

						else if(tag == StringResourceIds.copy_feed_text)
						{
							popupWindow.dismiss();
							copyFeedText();
						}

						else if (tag == StringResourceIds.str_dm_mute || tag == StringResourceIds.str_dm_unmute ) {
							popupWindow.dismiss();
							loadFeed();

						}

						else if (tag == StringResourceIds.str_dm_archive_conversation){
							popupWindow.dismiss();
							// archived is set before the request so the answer's toast matches.
							archived=true;
							openGalleryPicker();

						}


						else if (tag == StringResourceIds.str_dm_unarchive_conversation){

							popupWindow.dismiss();
							archived=false;
							openGalleryPicker();

						}

						else if(tag==StringResourceIds.str_mark_as_unread)
						{
							popupWindow.dismiss();
							restoreCachedFeed();
						}

					} else {
						int tag = (Integer)view.getTag();
						if (tag == StringResourceIds.str_get_link) {
							popupWindow.dismiss();
							copyFeedDescription();
						} else if (tag == StringResourceIds.str_add_a_task) {
							popupWindow.dismiss();
							// Restricted users get a not-authorized toast instead of the task
							// screen.
							if(Engage.isAddTaskRestricted) { 
								ToastUtil.showToast(activityRef.get(),getString(StringResourceIds.not_authorized), Toast.LENGTH_SHORT);
							}else{
								storeRecentModels();
							}
						} else if (tag == StringResourceIds.view_task) {
							popupWindow.dismiss();
							openTaskDetails();
						} else if (tag == StringResourceIds.str_like) {
							popupWindow.dismiss();
							if (!feedItem.isAnonymousFlag) {
								lastAction = feedItem.key;
								handleFeedAction(feedItem, "ALL");

								bindLikeControls(feedItem.kindCode);
							}
						} else if (tag == StringResourceIds.str_watch || tag == StringResourceIds.unwatch || tag==StringResourceIds.str_dm_unwatch_it) {
							popupWindow.dismiss();

							// Without canFlag the category picker opens; with it the watch state
							// toggles.
							if(!canFlag){
								showBookmarkDialog();
							}else{
								if (!feedItem.isFlaggedFlag){
									bookmarkCategory="U";
								}else{
									bookmarkCategory= "N";
								}
								saveAcknowledgement();
							}
						} else if (tag == StringResourceIds.str_delete) {
							popupWindow.dismiss();
							showDeleteAttachmentDialog();
						} else if (tag == StringResourceIds.cancel_txt) {
							popupWindow.dismiss();
						} else if (tag == StringResourceIds.str_hide_feed) {
							popupWindow.dismiss();
							// Hide feed sends the decline request through declineFeed.
							declineFeed();
						} else if (tag == StringResourceIds.str_visibility) {
							popupWindow.dismiss();
							showVisibilityDialog();
						} else if (tag == StringResourceIds.copy_feed_text) {
							popupWindow.dismiss();
							copyFeedText();
						} else if(tag==StringResourceIds.str_edit){
							popupWindow.dismiss();
							shareFeed();
						}else if(tag==StringResourceIds.str_flag_this_feed){
							popupWindow.dismiss();
							EngageUiUtils.showFlagFeedDialog(activityRef.get(),"1",feedItem.messageId, activityRef.get(), feedItem.ownerId2);
						}else if(tag==StringResourceIds.str_mark_as_unread){
							popupWindow.dismiss();
							// Mark as unread goes through markFeedRead.
							markFeedRead();
						}
					}
				}
			}
		}
	}
}
