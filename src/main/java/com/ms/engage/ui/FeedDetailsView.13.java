package com.ms.engage.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;
import com.ms.engage.AnimationIds;
import com.ms.engage.ColorResources;
import com.ms.engage.DrawableRes;
import com.ms.engage.Engage;
import com.ms.engage.LayoutRes;
import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.callback.InitCallback;
import com.ms.engage.callback.MapResultCallback;
import com.ms.engage.communication.PushService;
import com.ms.engage.model.EngageCache;
import com.ms.engage.model.FeedCache;
import com.ms.engage.model.FeedItem;
import com.ms.engage.model.MailThread;
import com.ms.engage.utils.EngageUiUtils;
import com.ms.engage.utils.EngageUtils;
import com.ms.engage.widget.MentionMultiAutoCompleteTextView;
import com.ms.engage.widget.ToastUtil;
import com.ms.engage.widget.piechart.ChartSlice;
import com.ms.engage.widget.piechart.PieChartListener;
import com.ms.engage.widget.recycler.LoadMoreListener;
import com.ms.engage.widget.reactions.ReactionView;
import com.ms.engage.widget.text.MentionListener;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * Lint checks for colour ids used as colours and for newer-API calls are silenced for the whole
 * class.
 */
@SuppressLint({"ResourceAsColor", "NewApi"})
public class FeedDetailsView extends ActivityBase implements View.OnClickListener, DialogInterface.OnCancelListener,
        View.OnFocusChangeListener, MapResultCallback, InitCallback, ExpandableListView.OnChildClickListener,
        SwipeRefreshLayout.OnRefreshListener, PieChartListener, LoadMoreListener, MentionListener,
        ReactionView.OnReactionListener {

    private static final String TAG = FeedDetailsView.class.getSimpleName();
    private static String logTag = "FDV";
    // Ten entries, so any index into this array must be 0–9.
    public static final int[] pieColors = { ColorResources.pie_c1, ColorResources.pie_c2, ColorResources.pie_c3,ColorResources.pie_c4, ColorResources.pie_c5, ColorResources.pie_c6,
            ColorResources.pie_c7, ColorResources.pie_c8, ColorResources.pie_c9,ColorResources.pie_c10 };
    private MentionMultiAutoCompleteTextView commentEditText;
    private String linkUrl;
    private AttachmentsDialogFragment dialogFragment;
    private Dialog currentDialog;
    private MailThread selectedComment;
    private Dialog rsvpDialog;
    // Calls go through get(). Once the reference is cleared, get() returns null, and that null
    // reaches intents and the push listener.
    WeakReference<FeedDetailsView> activityRef;
    private String feedId;
    private int feedPosition;
    public FeedItem feedItem;
    private boolean isDirectMessage;
    private String bookmarkCategory;
    private Dialog alertDialog;
    private boolean fromNotification2;
    // Replaced by the text of an error-code push.
    private String defaultErrorMessage = "";
    private String lastAction = null;
    // Set only by a type 3 push naming feedId.
    private boolean forceReload = false;
    private boolean isPaused = false;
    public boolean feedHidden = false;
    private boolean canFlag = false;
    private boolean hasPendingRefresh = false;
    private ChartSlice chartSlice = null;

    public class EmptyClickSpan extends ActionSpan {
        public EmptyClickSpan(int c) {
            super(c);
        }
        @Override
        public void onClick2(View b) {
        }
    }

    // Null or empty maps are ignored. A map with "code" takes only the error branch, even if it
    // also carries "pushType". Otherwise "pushType" must be an Integer, and the unread push count
    // is reset for every pushType, including types not listed below.
    @Override
    public void onPushReceived(HashMap hmap) {
        Log.d(logTag, "gotPush - begin -"+hmap);
        Message msg1 = null;
        if( hmap != null && hmap.size() > 0) {
            if(hmap.containsKey("code")) {
                // The "code" value must be a non-null String. Codes other than the four listed
                // send nothing to the handler.
                String code = (String) hmap.get("code");
                if( code.equals("MSSUB_001") || code.equals("MSSUB_002") || code.equals("ERR_001") || code.equals("ERR_002")) {
                    String message_text = (String) hmap.get("text");
                    defaultErrorMessage = message_text;
                    msg1 = handler.obtainMessage(2, -138, -138, message_text);
                    handler.sendMessage(msg1);
                }
            } else if(hmap.containsKey("pushType") ) {
                Engage.unreadPushCount = 0;
                int l = (Integer)hmap.get("pushType");
                switch( l ) {
                    case 1:
                    case 3:
                        // String concatenation turns any value into text, so an Integer 42 becomes
                        // "42" and a missing key becomes "null"; feedId is then matched by text,
                        // and feedId must be non-null here.
                        String fId = ""+hmap.get("feedId");
                        // An editable item is marked unseen in the cache before any reload.
                        if(this.feedItem != null && this.feedItem.isEditableFlag)
                            FeedCache.getInstance().setSeenById(this.feedItem.messageId, false);
                        if(this.feedItem != null) {
                            // Only a push about the item on screen re-caches it and refreshes the
                            // view.
                            if(this.feedItem.messageId.equals(fId)) {
                                cacheAndTrackFeed();
                                msg1 = handler.obtainMessage(2, -129, l, hmap);
                                handler.sendMessage(msg1);
                            }
                        }
                        // Type 3 also forces a reload, but only when it names the id this screen
                        // was opened with (feedId), not the loaded item's messageId.
                        if(l == 3) {
                            if(feedId.equals(fId)) {
                                forceReload = true;
                            }
                        }
                        // The same notification id is cancelled in onResume6.
                        NotificationManager mNotificationManager = (NotificationManager) getSystemService( Context.NOTIFICATION_SERVICE );
                        if( mNotificationManager != null ) {
                            mNotificationManager.cancel( LayoutRes.dynamic_dashboard );
                        }
                    case 4:
                        if(dialogFragment != null && dialogFragment.Z()) {
                            dialogFragment.u0();
                        }
                        fId = ""+hmap.get("feedId");
                        if(feedId.equals(fId)) {
                            postPushMessage(hmap);
                        }
                    case 5:
                        fId = ""+hmap.get("feedId");
                        if(feedId.equals(fId)) {
                            postPushMessage(hmap);
                        }
                        if(this.feedItem != null && this.feedItem.isEditableFlag)
                            FeedCache.getInstance().setSeenById(this.feedItem.messageId, false);
                        break;
                    // A push naming this feed closes the screen. isExternalLaunch is set before
                    // finish(), as everywhere else this screen leaves.
                    case 2:
                        fId = ""+hmap.get("feedId");
                        if(feedId.equals(fId)) {
                            if(dialogFragment != null && dialogFragment.Z()) {
                                dialogFragment.u0();
                            }
                            isExternalLaunch = true;
                            finish();
                        }
                        break;
                    case 8 :
                        // Type 8 matches on the sender ("from") against the item's author, not on
                        // a feed id.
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

    @Override
    public void onUIStale(int code) {
        // Code 343 is handled in place. The listed codes are forwarded to the handler as messages
        // with what 2.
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

    // Details are loaded before the notification check and the refresh, since both act on the
    // loaded item. The push listener is set again on every resume.
    @Override
    public void onResume6() {
        super.onResume6();
        loadFeedDetails();
        if(this.fromNotification2) {
            this.fromNotification2 = false;
            // getIntent() returns the same intent on later resumes, so the extra is removed along
            // with the flag to keep the notification path from running twice.
            getIntent().removeExtra("FROM_NOTIFICATION");
            Message msg = handler.obtainMessage(2, -137, -137);
            handler.sendMessage(msg);
        } else {
            refreshFeedIfNeeded();
        }
        EngageUtils.setCurrentKey(feedId);
        PushService pushService = PushService.getInstance();
        if(pushService != null) 
        	pushService.setMessageListener(activityRef.get());
        showPrivacyPolicyIfNeeded();
        linkifyFeedText();
        NotificationManager mNotificationManager =
                (NotificationManager) getSystemService( Context.NOTIFICATION_SERVICE );
        if( mNotificationManager != null) {
            mNotificationManager.cancel( LayoutRes.dynamic_dashboard );
        }
    }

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
    // whatever the result.
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        switch (requestCode) {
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
            case 4:
            case 52:
                setupToolbar();
                bindToUsers();
                // The member lists are cleared both before the list screen opens and after it
                // returns, so stale members never carry over to the next item.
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
            default:
                break;
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // Group -1 is skipped and childPosition is checked against that group's children.
        // Returning false always leaves the click to the list's default handling.
        if (groupPosition != -1 && feedItem.comments.get(groupPosition).children.size() > childPosition) {
            selectedComment = feedItem.comments.get(groupPosition);
            if (v.getId() == ViewIds.comment_like_txt) {
                if (feedId != null && selectedComment.children != null && selectedComment.children.size() > 0) {
                    MailThread t = selectedComment.children.get(childPosition);
                    // Linked comments are not refreshed on a like tap.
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


    @Override
    public void onClick(View v) {
        if (v.getId() == ViewIds.signout_yes_btn_id) {

            // The tag is compared without case. Any tag other than the two strings must be a
            // MailThread, or the cast fails.
            if (v.getTag() instanceof String && ((String) v.getTag()).equalsIgnoreCase("QuestionComment")) {
                postComment(1);
            } else if (v.getTag() instanceof String && ((String) v.getTag()).equalsIgnoreCase("TAG_DELETE")) {
                approveFeed();
            } else {
                MailThread mailThread = (MailThread) v.getTag();
                performAction(mailThread);
            }

            // The action runs first. The dialog is dismissed only if one is recorded.
            if (currentDialog == null)
                return;
            currentDialog.dismiss();

        } else if (v.getId() == ViewIds.signout_no_btn_id) {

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
            // An empty string is sent when isAnonymous is null.
            intent.putExtra("headertitle", feedItem.isAnonymous != null ? feedItem.isAnonymous : "");
            intent.putExtra("showHeaderBar", true);
            isExternalLaunch = true;
            startActivity(intent);
            overridePendingTransition(AnimationIds.slide_in_to_top_fast, 0);
        } else if (v.getId() == ViewIds.feed_title_view) {
            TextView text = (TextView) v.findViewById(ViewIds.feed_txt);
            URLSpan[] spans = text.getUrls();
            // Options are offered only when the text holds at least one URL span.
            if (spans.length > 0) {
                collectUrls(spans);
                showOptionsDialog();
            }
        } else if (v.getId() == ViewIds.attachments_layout) {
            showAttachmentDialog(feedItem.messageId);
        } else if (v.getId() == ViewIds.action_btn) {
            int actionTag = EngageUtils.getViewTag(v);
            if (actionTag == StringResourceIds.reply) {
                Intent intent = new Intent(activityRef.get(), ShareScreen.class);
                intent.putExtra("shareValue", 207);
                intent.putExtra("feedId", feedId);
                isExternalLaunch = true;
                startActivity(intent);
            }
        } else if (v.getId() == ViewIds.like_img || v.getId() == ViewIds.like_txt_count) {
            EngageCache.likeMembersList.clear();
            EngageCache.reactionMembersList.clear();
            Intent intent = new Intent(activityRef.get(), LikeMembersListView.class);
            intent.putExtra("feedId", feedItem.feedKey);
            activityRef.get().isExternalLaunch = true;
            // Request code 4 is handled in onActivityResult.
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
            // Types 4 and 3 and secret items act directly, unless the anonymous flag is set. All
            // others open a popup and return before the like controls are rebound.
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
            if (isDirectMessage) {
                shareFeedWithText();
            } else {
                Intent intent = new Intent(activityRef.get(), ShareScreen.class);
                intent.putExtra("feedId", feedId);
                // Mention spans are turned into plain text before handing over, and the box is
                // cleared once the share screen starts.
                intent.putExtra("data", EngageUiUtils.spansToPlainText(commentEditText.getText()));
                intent.putExtra("shareValue", 207);
                isExternalLaunch = true;
                startActivity(intent);
                commentEditText.setText("");
            }
        } else if (v.getId() == ViewIds.send_comment) {
            EngageUtils.hideKeyboard(activityRef.get());
            // Only kindCode "Q" asks how to post first. Everything else posts with 0 straight
            // away.
            if( feedItem.kindCode != null && feedItem.kindCode.equals("Q")) {
                showPostAsDialog();
            } else {
                postComment(0);
            }
        } else if (v.getId() == ViewIds.app_header_logo || v.getId() == ViewIds.activity_title_logo) {
            isExternalLaunch = true;
            finish();
        } else if (v.getId() == ViewIds.feed_status_outer_layout_pin_it) {
            // "N" when already flagged, "U" otherwise. The ic_pin branch below repeats this rule,
            // so keep both in step.
            if (feedItem.isFlaggedFlag) {
                bookmarkCategory = "N";
            } else {
                bookmarkCategory = "U";
            }
            saveAcknowledgement();
        } else if (v.getId() == ViewIds.image_action_btn) {
            int actionTag = EngageUtils.getViewTag(v);
            if (actionTag == DrawableRes.ic_not_visible) {
                restoreCachedFeed();
            } else if (actionTag == DrawableRes.ic_mute) {
                loadFeed();
            } else if (actionTag == DrawableRes.add_coworker_to_dm) {
                openShare();
            } else if (actionTag == DrawableRes.ic_pin) {
                if (feedItem.isFlaggedFlag) {
                    bookmarkCategory = "N";
                } else {
                    bookmarkCategory = "U";
                }
                saveAcknowledgement();
            } else if (actionTag == DrawableRes.more_action) {
                if(feedItem != null)
                    showActionMenu();
            }
        } else if (v.getId() == ViewIds.profile_img && !feedHidden) {
            openProfile(feedItem.fromId);
        } else if (v.getId() == ViewIds.old_comments) {
            loadComments();
        } else if (v.getId() == ViewIds.voteBtn) {
            if (EngageUtils.isNetworkConnected(activityRef.get())) {
                submitPollVote();
            }
        } else if (v.getId() == ViewIds.revote_view) {
            if (EngageUtils.isNetworkConnected(activityRef.get())) {
                showRevoteDialog();
            }
        } else if (v.getId() == ViewIds.poll_action_btn) {
            String value = (String) v.getTag();
            if (EngageUtils.isNetworkConnected(activityRef.get())) {
                String str;
                int msg;
                // The tag is compared with the localized close-poll text. Any other tag string is
                // treated as reopen.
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
            // A MailThread tag means a comment's reaction list, and no tag means the feed's own
            // reactions. The same pattern holds for each reaction below.
            if(v.getTag() != null){
                openReactionList((MailThread) v.getTag(), ((MailThread) v.getTag()).commentKey, "Like");
            } else {
                showUpdateDialog(feedId, "Like");
            }
        } else if (v.getId() == ViewIds.reaction_superlike_img) {
            if(v.getTag() != null){
                openReactionList((MailThread) v.getTag(), ((MailThread) v.getTag()).commentKey, "SuperLike");
            } else {
                showUpdateDialog(feedId, "SuperLike");
            }
        } else if (v.getId() == ViewIds.reaction_haha_img) {
            if(v.getTag() != null){
                openReactionList((MailThread) v.getTag(), ((MailThread) v.getTag()).commentKey, "Haha");
            } else {
                showUpdateDialog(feedId, "Haha");
            }
        } else if (v.getId() == ViewIds.reaction_yay_img) {
            if(v.getTag() != null){
                openReactionList((MailThread) v.getTag(), ((MailThread) v.getTag()).commentKey, "Yay");
            } else {
                showUpdateDialog(feedId, "Yay");
            }
        } else if (v.getId() == ViewIds.reaction_wow_img) {
            if(v.getTag() != null){
                openReactionList((MailThread) v.getTag(), ((MailThread) v.getTag()).commentKey, "Wow");
            } else {
                showUpdateDialog(feedId, "Wow");
            }
        } else if (v.getId() == ViewIds.reaction_sad_img) {
            if(v.getTag() != null){
                openReactionList((MailThread) v.getTag(), ((MailThread) v.getTag()).commentKey, "Sad");
            } else {
                showUpdateDialog(feedId, "Sad");
            }
        } else if (v.getId() == ViewIds.reaction_like_action) {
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
            String id = (String) v.getTag();
            Intent intent=new Intent(activityRef.get(), IdeaCampaignDetailActivity.class);
            intent.putExtra("id", id);
            isExternalLaunch = true;
            startActivity(intent);
            overridePendingTransition(AnimationIds.slide_in_to_top_fast, 0);
        } else if (v.getId() == ViewIds.submit_btn) {
            // opt1 submits 0 and opt3 submits 1. With neither checked, a toast is shown and the
            // dialog stays open.
            if(rsvpDialog != null) {
                RadioGroup rg = (RadioGroup) rsvpDialog.findViewById(ViewIds.rsvp_radio);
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
            // hasPendingRefresh picks between two flows for both approve and decline.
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

}
