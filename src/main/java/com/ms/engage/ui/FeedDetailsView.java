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
import com.ms.engage.DrawableRes;
import com.ms.engage.LayoutRes;
import com.ms.engage.StringResourceIds;
import com.ms.engage.StyleRes;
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
import com.ms.engage.widget.spans.label.LabelSpanBuilder;
import com.ms.engage.widget.text.MentionListener;

import g.a.a.d_2;

import im.ene.toro.widget.Container;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

@SuppressLint({"ResourceAsColor", "NewApi"})
public class FeedDetailsView extends ActivityBase implements View.OnClickListener, DialogInterface.OnCancelListener,
        View.OnFocusChangeListener, MapResultCallback, InitCallback, ExpandableListView.OnChildClickListener,
        SwipeRefreshLayout.OnRefreshListener, PieChartListener, LoadMoreListener, MentionListener,
        ReactionView.OnReactionListener {

    // Takes the foreground colour of an ActionSpan but does nothing when tapped.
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
    private static String logTag = "FDV";
    // Ten slice colours, in order.
    public static final int[] pieColors =  {  ColorResources.pie_c1, ColorResources.pie_c2,
            ColorResources.pie_c3, ColorResources.pie_c4, ColorResources.pie_c5,
            ColorResources.pie_c6, ColorResources.pie_c7, ColorResources.pie_c8,
            ColorResources.pie_c9, ColorResources.pie_c10 };
    private boolean closeOnBack;
    private Button commentButton;
    private MentionMultiAutoCompleteTextView commentEditText;
    private MentionAdapter feedAdapter;
    private PopupWindow popupWindow;
    private String linkUrl;
    private LinearLayout checkboxLayout;
    private RadioGroup  voteRadioGroup;
    private Dialog actionDialog;
    private AttachmentsDialogFragment dialogFragment;
    private boolean ideaCampaignAllowed;
    private HeaderBarManager actionSheet;
    private CommentAdapter commentAdapter;
    private boolean isDetailsLoaded;
    private SwipeRefreshLayout swipeRefresh;
    private boolean firstReaction;
    private boolean dataLoaded;
    Bundle extras;
    private Dialog currentDialog;
    private MailThread selectedComment;
    private Dialog optionsDialog;
    WeakReference<FeedDetailsView> activityRef;
    private String feedId;
    private EmptyRecyclerView recyclerView;
    private int selectedPosition;
    private View headerView;
    public  FeedItem feedItem;
    private boolean isDirectMessage;
    private String bookmarkCategory;
    private Dialog alertDialog;
    private Dialog deleteDialog;
    private ArrowPopupWindow bottomSheetDialog;
    private boolean fromLink;
    private String defaultErrorMessage = "";
    private List<String> links = null;
    private final Vector<MailThread> commentList = new Vector<>();
    private boolean boldTitle = false;
    private String lastAction = null;
    private boolean feedUnavailable = false;
    private boolean focusComments = false;
    private String fromTab = "";
    private boolean forceReload = false;
    private boolean isPaused = false;
    private int commentStartIndex = -1;
    public boolean feedHidden = false;
    private boolean archiveFlag = false;
    private boolean canFlag = false;
    private boolean archived = false;
    private boolean shareRequested = false;
    private boolean hasPendingRefresh = false;
    private final ArrayList<Integer> menuItemIds = new ArrayList<>();
    private boolean listFlag = false;
    private ChartSlice selectedSlice = null;

    // Returns true when the cache lookup misses, not when the item was stored. feedItem is
    // overwritten either way, and becomes null on a miss.
    private boolean storeFeedFromId(String id){
        feedItem = FeedCache.getInstance().findItem(id);
        Log.d(logTag, "storeFeedFromId()" + feedItem);
        return feedItem == null;
    }

    // A null list does nothing. A single link opens at once. Two or more show a chooser, and the
    // picked index is passed to openLink.
    private void showLinkChooser() {
        List<String> links = this.links;
        if (links != null) {
            if (links.size() > 1) {
                CharSequence[] sequences = new CharSequence[this.links.size()];
                this.links.toArray(sequences);
                new AlertDialog.Builder(activityRef.get(), StyleRes.AppCompatAlertDialogStyle).setTitle(getString(StringResourceIds.select_str))
                        .setItems(sequences, (dialog, which) -> openLink(which)).create().show();
            } else
                openLink(0);
        }
    }

    // Request code 54 identifies the result of this story share.
    private void openStoryShare() {
        Intent intent = new Intent(activityRef.get(), ShareScreen.class);
        intent.putExtra("FILTER_STRING", "STORY_COLLECTION_REQUEST");
        intent.putExtra("feedId", feedItem.id);
        intent.putExtra("isStoreShare", true);
        isExternalLaunch=true;
        startActivityForResult(intent, 54);
    }

    // Both flags are set before the request is sent, so they are already in place whenever its
    // response is handled.
    private void startFeedShare() {
        shareRequested = true;
        feedUnavailable = true;
        ApiRequests.getFeedDetails(activityRef.get(),activityRef.get(),feedId,false);
    }

    // Players in the header's attachment gallery and in the comment list are both released. Each
    // part is skipped when its view is null.
    private void releasePlayers(){
        if(headerView!=null) {
            Container attachmentRepoContainer = (Container) headerView.findViewById(ViewIds.attachment_gallery_with_img_repository);
            if (attachmentRepoContainer != null) {
                for (d_2 player : attachmentRepoContainer.a(Container.d_2.a)) {
                    player.a();
                }
            }
        }
        if(recyclerView!=null) {
            for (d_2 player : recyclerView.a(Container.d_2.a)) {
                player.a();
            }
        }
    }

    // The notification with the fixed id is cancelled only if the service is available.
    // Notifications tied to this feed are cleared only when feedId is set.
    private void cancelOrChangeNotification(){
        NotificationManager notificationManager = (NotificationManager) FeedDetailsView.this.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null)
            notificationManager.cancel(LayoutRes.dynamic_dashboard);

        if(feedId != null)
            EngageCache.cancelNotifications(notificationManager, feedId);
    }

    // Requires selectedComment to be set. It is started without a request code because no result
    // is read back, unlike the story share (54) and the text share (52).
    private void shareComment() {
        Intent intent = new Intent(activityRef.get(), ShareScreen.class);
        intent.putExtra("shareValue", 207);
        intent.putExtra("feedId", feedId);
        intent.putExtra("commentId", selectedComment.id);
        intent.putExtra("data", "");
        isExternalLaunch=true;
        startActivity(intent);
    }

    // The field is read as plain text before it is cleared. Clearing it first would send an empty
    // "data" extra.
    private void shareFeedWithText() {
        Intent intent = new Intent(activityRef.get(), ShareScreen.class);
        intent.putExtra("feedId", feedId);
        intent.putExtra("data", EngageUiUtils.spansToPlainText(commentEditText.getText()));
        intent.putExtra("shareValue", 224);
        isExternalLaunch=true;
        startActivityForResult(intent, 52);
        commentEditText.setText("");
    }

    private void clearFocusAndScrollTop() {
        findViewById(ViewIds.nestedScroll).clearFocus();
        // The scroll reset is posted so it runs after the pending layout pass. focusComments is
        // read when the task runs, not when it is posted.
        findViewById(ViewIds.nestedScroll).post(() -> {
            if (!focusComments)
                findViewById(ViewIds.nestedScroll).scrollTo(0, 0);
        });
    }

    private void approveFeed() {
        ProgressDialogHelper.show(activityRef.get(),getString(StringResourceIds.processing_str),true,false,"1");
        // A failure to mute the cached item is only logged. The progress dialog stays up and the
        // server request below is still sent.
        try {
            FeedCache.getInstance().setMutedById(feedItem.messageId, true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Approval goes through deleteFeedById, so the approved item is removed rather than
        // updated.
        ApiRequests.deleteFeedById(feedItem,activityRef.get());
    }

    private void declineFeed(){
        ProgressDialogHelper.show(activityRef.get(),getString(StringResourceIds.processing_str),true,false,"1");
        // As in approveFeed, a mute failure does not stop the decline request.
        try {
            FeedCache.getInstance().setMutedById(feedItem.messageId, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ApiRequests.declineFeed(feedItem,activityRef.get());
    }

    private void cacheAndTrackFeed() {
        // Runs at most once per feedId, since the id is recorded in FeedCache.extras below. A
        // later call for the same feed sends no second request.
        if(!FeedCache.extras.containsKey(feedId)) {
            if(feedItem!=null){
                feedItem.isEditableFlag = false;
                isDirectMessage = (feedItem instanceof GroupChat);
            }
            Hashtable<String,Object> hashtable = new Hashtable<>();
            hashtable.put("from",9);
            hashtable.put("isDirectMessage",isDirectMessage);
            // fromTab is filled in only when no tab was set and selectedIndex is non-zero: 1 maps
            // to "tab1" and 2 to "tab3". Any other index leaves it empty.
            if(fromTab.length() == 0 && feedItem !=null && feedItem.selectedIndex != 0)
                if(feedItem.selectedIndex == 1)
                    fromTab = "tab1";
                else if(feedItem.selectedIndex == 2)
                    fromTab = "tab3";
            hashtable.put("fromTab",fromTab);
            ApiRequests.getWithParams(activityRef.get(),activityRef.get(),feedId,hashtable);
            // A null feedItem is stored as "" so the id is still marked as handled and the request
            // is not repeated.
            FeedCache.extras.put(feedId,feedItem == null ? "": feedItem);
        }
    }

    private void restoreCachedFeed() {
        // Acts only for a direct message that is already in FeedCache. The item is put at the
        // front of stageItems.
        if (FeedCache.getItems().containsKey(feedId) && isDirectMessage)
        {
            if (feedItem != null)
                feedItem.isEditableFlag = true;
            ApiRequests.markFeedAsUnread(feedId, activityRef.get(), activityRef.get());
            FeedCache.stageItems.add(0, feedItem);
            setupToolbar();
        }
    }

    private void bindApprovalView() {
        findViewById(ViewIds.feed_status_outer_layout_add_reaction).setVisibility(View.INVISIBLE);
        FeedActions memberState = ((GroupChat) feedItem).memberState;
        // Form submissions keep the reaction area hidden but return before the approval layout is
        // shown.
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
        // A 10-digit seconds value gets three zeros, so "1234567890" becomes "1234567890000". Any
        // other length is passed to Long.parseLong unchanged and must already be digits.
        if (startTime.length() == 10)
            startTime = startTime + "000";
        String statusTime = memberState.getStatusDate();
        if (statusTime.length() == 10)
            statusTime = statusTime + "000";
        TextView icon = (TextView) findViewById(ViewIds.status);
        TextView approveDate = (TextView) findViewById(ViewIds.approvalCompletedDate);
        // The "request" branch shows a pending label in place of a date, so statusTime is parsed
        // only in the other branches.
        if(memberState.getStatus().equalsIgnoreCase("request")){
            icon.setBackgroundResource(DrawableRes.orange_circle);
            icon.setText(StringResourceIds.far_fa_exclamation);
            approveDate.setTextColor(ContextCompat.getColor(activityRef.get(),ColorResources.podcast_color));
            approveDate.setText(StringResourceIds.pending);
            if(memberState.getActionType().equalsIgnoreCase("STORY_COLLECTION_REQUEST")){
                ((TextView)findViewById(ViewIds.requestCloseLabel)).setText(StringResourceIds.str_request_story);
            }else
                ((TextView)findViewById(ViewIds.requestCloseLabel)).setText(StringResourceIds.str_request_pending);
        }
        else if(memberState.getStatus().equalsIgnoreCase("approve")){
            icon.setBackgroundResource(DrawableRes.green_circle);
            icon.setText(StringResourceIds.far_fa_check);
            approveDate.setTextColor(ContextCompat.getColor(activityRef.get(),ColorResources.award_request_initiated_color));
            approveDate.setText(DateTimeUtils.getShortRelativeTime(Long.parseLong(statusTime)));
            ((TextView)findViewById(ViewIds.requestCloseLabel)).setText(StringResourceIds.str_request_completed);
        }else if(memberState.getStatus().equalsIgnoreCase("share_story")){
            icon.setBackgroundResource(DrawableRes.green_circle);
            icon.setText(StringResourceIds.far_fa_check);
            approveDate.setTextColor(ContextCompat.getColor(activityRef.get(),ColorResources.award_request_initiated_color));
            approveDate.setText(DateTimeUtils.getShortRelativeTime(Long.parseLong(statusTime)));
            approveDate.setTextColor(ContextCompat.getColor(activityRef.get(),ColorResources.black));
            ((TextView)findViewById(ViewIds.requestCloseLabel)).setText(StringResourceIds.str_story_request_completed);
        }else if(memberState.getStatus().equalsIgnoreCase("expired")){
            icon.setBackgroundResource(DrawableRes.gray_circle1);
            icon.setText(StringResourceIds.far_fa_times);
            approveDate.setTextColor(ContextCompat.getColor(activityRef.get(),ColorResources.grey));
            approveDate.setText(DateTimeUtils.getShortRelativeTime(Long.parseLong(statusTime)));
            ((TextView)findViewById(ViewIds.requestCloseLabel)).setText(StringResourceIds.str_request_expired);
        }
        else {
            icon.setBackgroundResource(DrawableRes.red_circle);
            icon.setText(StringResourceIds.far_fa_times);
            approveDate.setTextColor(ContextCompat.getColor(activityRef.get(),ColorResources.red));
            approveDate.setText(DateTimeUtils.getShortRelativeTime(Long.parseLong(statusTime)));
            ((TextView)findViewById(ViewIds.requestCloseLabel)).setText(StringResourceIds.str_request_declined);
        }


        ((TextView)findViewById(ViewIds.approvalStartDate)).setText(DateTimeUtils.getShortRelativeTime(Long.parseLong(startTime)));



        // The button tags differ by action type: a type string for story and note requests, and
        // the Integer 525 for all others. Both buttons share this activity as their click
        // listener.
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
            feedItem.isEnabled = false;
        }
        else if(memberState.getActionType().equalsIgnoreCase("NOTE_APPROVAL")){
            ((TextView) findViewById(ViewIds.toAward)).setMovementMethod(FeedLinkMovementMethod.getInstance());
            ((TextView) findViewById(ViewIds.toAward)).setHighlightColor(0);
            // Setting the highlight colour to 0 (transparent) above keeps the note link from
            // flashing when it is tapped.
            LabelSpanBuilder builder = new LabelSpanBuilder(activityRef.get());
            builder.setPadding(2.0F);
            builder.setCornerRadius(0.0F);
            builder.setGravity(0);
            SpannableString spannableString = new SpannableString(memberState.getNoteTitle());
            // The click span covers the whole note title, from 0 to its length.
            spannableString.setSpan(new NoteLinkAction(FeedDetailsView.this, activityRef.get().getResources().getColor(ColorResources.theme_selector), memberState),0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(spannableString, activityRef.get().getResources().getColor(ColorResources.transparentColor));
            // The text is replaced only when the builder produced at least one part. Otherwise the
            // view keeps its earlier text.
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
            findViewById(ViewIds.approvalBtn).setTag(Integer.valueOf(525));
            findViewById(ViewIds.declineBtn).setTag(Integer.valueOf(525));
            ((TextView)findViewById(ViewIds.awardCat)).setText(memberState.getCategoryName());
            ((TextView)findViewById(ViewIds.awardName)).setText(memberState.getRecognitionName());
            ((TextView)findViewById(ViewIds.awardPoints)).setText(memberState.getTotalRewardPoints());
            ((TextView)findViewById(ViewIds.awardMessage)).setText(memberState.getMessage());
            ((TextView)findViewById(ViewIds.core_value_tab)).setText(AppSettings.coreValuesLabel);
            setFormattedText(((TextView)findViewById(ViewIds.toAward)), memberState);
            FlowLayout coreValueLayout = (FlowLayout) findViewById(ViewIds.core_values_approve_cell);

            // With no core values the whole core value cell is hidden, not just the flow layout.
            if(!memberState.getCoreValues().isEmpty()) {
                coreValueLayout.setVisibility(View.VISIBLE);
                EngageUiUtils.populateCoreValues(memberState.getCoreValues(), coreValueLayout, true, false,null);
            }else
                findViewById(ViewIds.coreValueLayoutCell).setVisibility(View.GONE);

        }
    }

    // Does nothing until headerView exists.
    private void bindAttachments() {
        if (headerView != null) {
            LinearLayout attachmentsLayout = (LinearLayout) headerView.findViewById(ViewIds.attachments_layout);
            // A highlighted item that is not editable hides its attachments whatever their count.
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

    // Requires feedItem to be a GroupChat. An empty subtitle2 hides the subject row.
    private void bindDirectMessageSubject(){
        if(!((GroupChat)feedItem).subtitle2.isEmpty()){
            findViewById(ViewIds.dm_subject_layout).setVisibility(View.VISIBLE);
                ((TextView)findViewById(ViewIds.dm_subject)).setText(getString(StringResourceIds.str_subject) + ":");
                ((TextView)findViewById(ViewIds.dm_subject_txt)).setText(((GroupChat) feedItem).subtitle2);
                // Linkify.ALL turns web, email, phone and map text in the subject into links.
                Linkify.addLinks((TextView)findViewById(ViewIds.dm_subject_txt), Linkify.ALL);
        }
        else {
                findViewById(ViewIds.dm_subject_layout).setVisibility(View.GONE);
        }
    }
}
