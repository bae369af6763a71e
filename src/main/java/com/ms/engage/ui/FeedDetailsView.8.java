package com.ms.engage.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import com.ms.engage.AnimationIds;
import com.ms.engage.ArrayRes;
import com.ms.engage.ColorResources;
import com.ms.engage.DrawableRes;
import com.ms.engage.Engage;
import com.ms.engage.LayoutRes;
import com.ms.engage.StringResourceIds;
import com.ms.engage.StyleRes;
import com.ms.engage.ViewIds;
import com.ms.engage.callback.InitCallback;
import com.ms.engage.callback.MapResultCallback;
import com.ms.engage.model.AppSettings;
import com.ms.engage.model.FeedItem;
import com.ms.engage.model.GroupChat;
import com.ms.engage.model.MailThread;
import com.ms.engage.model2.FeedActions;
import com.ms.engage.model2.NetworkRequest;
import com.ms.engage.network.TransactionQManager;
import com.ms.engage.utils.ApiRequests;
import com.ms.engage.utils.EngageUiUtils;
import com.ms.engage.utils.EngageUtils;
import com.ms.engage.widget.HeaderBarManager;
import com.ms.engage.widget.mention.MentionListener;
import com.ms.engage.widget.piechart.ChartSlice;
import com.ms.engage.widget.piechart.PieChartListener;
import com.ms.engage.widget.reactions.ReactionView;
import com.ms.engage.widget.recycler.EmptyRecyclerView;
import com.ms.engage.widget.recycler.LoadMoreListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

@SuppressLint({"ResourceAsColor", "NewApi"})
public class FeedDetailsView extends ActivityBase implements View.OnClickListener, DialogInterface.OnCancelListener,
        View.OnFocusChangeListener, MapResultCallback, InitCallback, ExpandableListView.OnChildClickListener,
        SwipeRefreshLayout.OnRefreshListener, PieChartListener, LoadMoreListener, MentionListener,
        ReactionView.OnReactionListener {
    private static final String TAG = FeedDetailsView.class.getSimpleName();
    private static String logTag = "FDV";
    public FeedItem feedItem;
    public boolean isReadOnlyView = false;
    public static final int[] pieColors = {ColorResources.pie_c1, ColorResources.pie_c2, ColorResources.pie_c3, ColorResources.pie_c4,
            ColorResources.pie_c5, ColorResources.pie_c6, ColorResources.pie_c7, ColorResources.pie_c8, ColorResources.pie_c9, ColorResources.pie_c10};
    private EmptyRecyclerView recyclerView;
    private final Vector<MailThread> commentList = new Vector<>();
    private boolean isDirectMessage;
    private HeaderBarManager actionSheet;
    private String feedId;
    private String bookmarkCategory;
    private Dialog alertDialog;
    private String lastAction = null;
    private boolean feedUnavailable = false;
    private int feedPosition;
    private View headerView;
    // This stays -1 until a start index is recorded. While it is -1, computePageCount never adds
    // the extra page.
    private int commentStartIndex = -1;
    private boolean archived = false;
    private Dialog dialog3;
    private boolean canManage;
    private SwipeRefreshLayout swipeRefresh;
    private final ArrayList<Integer> menuItemIds = new ArrayList<>();
    private boolean ideaCampaignAllowed;
    private boolean dataLoaded = false;
    private ChartSlice chartSlice = null;
    private RadioGroup voteRadioGroup;
    private boolean isDetailsLoaded = false;
    // Dialogs and requests take the activity from here. Only openFeedDetail checks that the
    // reference is still set.
    WeakReference<FeedDetailsView> activityRef;

    private void showApproveDialog(View v) {
        final Dialog dialog = new Dialog(activityRef.get());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // This is not cancelable, so only the approve and cancel buttons close the dialog.
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(LayoutRes.approve_dialog);

        String memberName = com.ms.engage.model.ColleagueCache.getColleague(feedItem.fromId).name;
        final FeedActions mob = ((GroupChat) feedItem).memberState;
        final String assignedToMemberName;
        // If the request is assigned to a group with no individual assignees, the group members'
        // names are listed instead.
        if (mob.isAssignedToGroup() && ((mob.getAssignees() == null) || mob.getAssignees().isEmpty()))
            assignedToMemberName = TextUtils.join(", ", mob.getGroupMembers().keySet());
        else
            assignedToMemberName = TextUtils.join(", ", mob.getAssignees().keySet());

        String dialogPromptMessage = "";

        // The tag must not be null here, because equals is called on it directly.
        if (v.getTag().equals("NOTE_APPROVAL")) {
            ((TextView) dialog.findViewById(ViewIds.title)).setText(StringResourceIds.approve_request);
            dialogPromptMessage = String.format(getString(StringResourceIds.note_approval_msg), memberName);
        } else {
            String completionRewards = ((GroupChat) feedItem).memberState.getRewardPoints();
            int count = 0;
            // An empty reward string counts as 0. Any other value goes to parseInt, and a
            // non-numeric string throws NumberFormatException.
            if (!completionRewards.isEmpty()) {
                count = Integer.parseInt(completionRewards);
            }
            // The message that shows reward points is used only when more than 0 points will be
            // transferred.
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
            // The request is sent only when a network is available. The dialog closes either way.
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

    private String getCommentText() {
        // dialog3 must already hold a dialog with the comment field. Otherwise this throws.
        return ((EditText) dialog3.findViewById(ViewIds.ed_comment)).getText().toString();
    }

    private boolean isOpenFeed() {
        // A missing feed or kind counts as open. Only kind "C", in any case, is not open.
        return feedItem == null || feedItem.kindCode == null || !feedItem.kindCode.equalsIgnoreCase("C");
    }

    private void showDeclineDialog(View v) {
        final Dialog dialog = new Dialog(activityRef.get());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(LayoutRes.decline_dialog);
        // This runs after setCancelable(false). On Android, enabling cancel on outside touch also
        // makes the dialog cancelable again, so outside taps and back close it.
        dialog.setCanceledOnTouchOutside(true);
        final EditText msg = (EditText) dialog.findViewById(ViewIds.message);
        // Only non-note requests get the watcher. For those, a reason is required.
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
            // Without a network, the dialog still closes and the keyboard is hidden, but no
            // decline is sent.
            if (EngageUtils.isNetworkAvailable(activityRef.get()))
                ApiRequests.declineAwardRequest(activityRef.get(), feedId, msg.getText().toString());
            EngageUtils.hideKeyboard(activityRef.get());
            dialog.dismiss();
        });
        msg.requestFocus();
        msg.requestFocusFromTouch();
        // A note approval can be declined without a reason, so the button starts enabled and the
        // hint says the text is optional.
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
        // Comments come in pages of 20. For example, 45 comments give 45/20 + 1 = 3, and because
        // 45 % 20 = 5 and a start index is set, the result is 4. With 40 comments the result stays
        // 3.
        int pageCount = (commentList.size() / 20) + 1;
        if (!isDirectMessage) {
            if ((commentList.size() % 20 != 0) && (commentStartIndex != -1)) {
                pageCount++;
            }
        } else {
            // In direct messages the extra page is skipped when the start index is 0 or the
            // details were just loaded, so a fresh details load does not jump a page.
            if ((commentList.size() % 20 != 0) && (commentStartIndex != -1 && commentStartIndex != 0 && !isDetailsLoaded)) {
                pageCount++;
            }

            // This must run after the check above, because that check reads isDetailsLoaded.
            // Clearing it first would always allow the extra page.
            if (isDetailsLoaded)
                isDetailsLoaded = false;

            // This is a side effect of computing the count. Direct messages record the cached
            // comment count as the next start index.
            commentStartIndex = feedItem.comments.size();
        }
        return pageCount;
    }

    private void showRevoteDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(activityRef.get(), StyleRes.AppCompatAlertDialogStyle);
        alertDialog.setCancelable(true);
        alertDialog.setTitle(getString(StringResourceIds.str_revote));
        alertDialog.setMessage(getString(StringResourceIds.revote_confirm_msg));
        alertDialog.setPositiveButton(getString(StringResourceIds.yes_txt), (dialog, which) -> {

            dialog.dismiss();
            // Yes removes the user's current vote so they can vote again.
            removeUserVote();
        });
        alertDialog.setNegativeButton(getString(StringResourceIds.no_txt), (dialog, which) -> {
            // No clears the radio selection so the choice just made is not shown as a vote.
            if (voteRadioGroup != null) {
                voteRadioGroup.clearCheck();
            }
            dialog.dismiss();
        });
        alertDialog.show();
    }

    private void shareFeed() {
        Intent shareMessage = new Intent(activityRef.get(), ShareScreen.class);
        shareMessage.putExtra("shareValue", 217);
        shareMessage.putExtra("feedId", feedItem.id);
        // For approval feeds, the approval text is shared in place of the feed text.
        if (isApprovalFeed()) {

            String textToCopy = ((GroupChat) feedItem).memberState.getApprovalText();
            shareMessage.putExtra("data", textToCopy);
            shareMessage.putExtra("isApproval", true);
        } else
            shareMessage.putExtra("data", feedItem.text);

        isExternalLaunch = true;
        startActivity(shareMessage);
    }

    private void showBookmarkDialog() {
        bookmarkCategory = feedItem.bucket;
        String mTitle = getString(StringResourceIds.str_watch);
        List<String> temp_bookmark_category_item = new ArrayList<>(Arrays.asList(getResources().getStringArray(ArrayRes.bookmark_category_types)));
        // The first entry of the category array is never offered.
        temp_bookmark_category_item.remove(0);
        // Unwatch is added only when the feed is already flagged, and the title changes to match.
        if (feedItem.isFlaggedFlag) {
            temp_bookmark_category_item.add(getString(StringResourceIds.str_unwatch));
            mTitle = getString(StringResourceIds.unwatch);
        }

        String[] bookmark_category_types = temp_bookmark_category_item.toArray(new String[0]);


        int checkItem = EngageUtils.getBookmarkCategoryIndex(bookmarkCategory);
        AlertDialog.Builder builder = new AlertDialog.Builder(activityRef.get(), StyleRes.AppCompatAlertDialogStyle);
        final String[] finalBookmark_category_types = bookmark_category_types;
        final CategoryAdapter adapter = new CategoryAdapter(activityRef.get(), LayoutRes.bookmark_category_item_layout, finalBookmark_category_types, checkItem);
        final ListView catListview = new ListView(activityRef.get());
        catListview.setAdapter(adapter);
        catListview.setClickable(true);
        catListview.setItemsCanFocus(false);

        catListview.setSelection(checkItem);
        catListview.setOnItemClickListener((parent, view, position, id) -> {

            String type = finalBookmark_category_types[position];
            Log.d("catListview onItemClick", "type:" + type);
            // The tapped label is matched back to a one-letter bucket by comparing localized
            // strings. A label that matches nothing keeps the previous bucket.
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

            saveBookmarkCategory();
            // This is the field, not a local variable. It is assigned below before the dialog is
            // shown, so it always refers to this list's dialog when an item is tapped.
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

        // Only "QZ" gives the quiz label. Every other type gets the survey label.
        if (apptype.equals("QZ"))
            return AppSettings.quizSingular;
        else
            return AppSettings.surveySingular;
    }

    private void showVisibilityDialog() {
        String dialog_title = getString(StringResourceIds.str_update_with);
        final String[] visibilitySettings = getResources().getStringArray(ArrayRes.feed_visibility);
        // The first option is relabelled as "All" followed by the members label.
        visibilitySettings[0] = getString(StringResourceIds.all) + " " + getString(StringResourceIds.tab_members_str);

        // Index 1 is preselected only for EMPLOYEE_ONLY. Every other visibility shows index 0.
        int checkedItem = feedItem.visibility.equalsIgnoreCase("EMPLOYEE_ONLY") ? 1 : 0;
        AlertDialog.Builder builder = new AlertDialog.Builder(activityRef.get(), StyleRes.AppCompatAlertDialogStyle);
        builder.setIcon(0);
        builder.setTitle(dialog_title);
        builder.setSingleChoiceItems(visibilitySettings, checkedItem, (dialog, which) -> {
            changeVisibility(visibilitySettings[which]);
            dialog.dismiss();
        });
        AlertDialog alert = builder.show();
        alert.setCanceledOnTouchOutside(true);
    }

    private void updateRsvpButton() {

        // A null or blank endStatus leaves the button as it is.
        if (feedItem.endStatus != null && !feedItem.endStatus.trim().equals("")) {

            if (feedItem.endStatus.equalsIgnoreCase("N")) {
                headerView.findViewById(ViewIds.rsvp_btn).setBackgroundResource(DrawableRes.rsvp_not_attending_bg_selector);

                ((TextView) headerView.findViewById(ViewIds.rsvp_btn)).setTextColor(getResources().getColor(ColorResources.white));
            } else if (feedItem.endStatus.equalsIgnoreCase("Y")) {
                headerView.findViewById(ViewIds.rsvp_btn).setBackgroundResource(DrawableRes.rsvp_attending_bg_selector);

                ((TextView) headerView.findViewById(ViewIds.rsvp_btn)).setTextColor(getResources().getColor(ColorResources.white));

            } else {
                headerView.findViewById(ViewIds.rsvp_btn).setBackgroundResource(DrawableRes.rsvp_maybe_bg_selector);

                ((TextView) headerView.findViewById(ViewIds.rsvp_btn)).setTextColor(getResources().getColor(ColorResources.msg_summary_color));
            }
        }
    }

    private String getFileNameFromUrl(String url) {

        // The name is everything after the last '/'. For example, "a/b/file.pdf?x=1" gives
        // "file.pdf" and "a/b/file.pdf" gives "file.pdf". The last '/' must come before the last
        // '?'.
        if (!url.contains("?")) {
            return url.substring(url.lastIndexOf('/') + 1);
        }
        int start = url.lastIndexOf('/') + 1;

        return url.substring(start, url.lastIndexOf('?'));
    }

    private void markFeedRead() {

        feedItem.isEditableFlag = true;
        ApiRequests.updateCachedEntry(activityRef.get(), activityRef.get(), feedItem.id, (Hashtable) null);
    }

    private void openLikeMembers() {
        final Intent intentLikeList = new Intent(activityRef.get(), LikeMembersListView.class);
        intentLikeList.putExtra("feedId", feedId);
        intentLikeList.putExtra("isDirectMessage", isDirectMessage);
        intentLikeList.putExtra("isReadOnlyView", isReadOnlyView);
        isExternalLaunch = true;
        startActivityForResult(intentLikeList, 4);
    }

    private void changeVisibility(String visibility) {
        String updatedVisibility;
        // The choice is mapped back by its label. Only the employees-only label gives
        // EMPLOYEE_ONLY, and anything else becomes DEFAULT.
        if (visibility.equalsIgnoreCase(getString(StringResourceIds.str_only_employees)))
            updatedVisibility = "EMPLOYEE_ONLY";
        else
            updatedVisibility = "DEFAULT";


        String apiName = com.ms.engage.utils.AppConstants.apiBaseUrl + "feeds/change_feed_visibility.json?id=" + feedItem.id + "&visibility=" + updatedVisibility;
        // The params carry the message id, the new visibility and the previous visibility.
        String[] params = {feedItem.messageId, updatedVisibility, feedItem.visibility};
        NetworkRequest networkRequest = new NetworkRequest(1, "PUT", apiName, EngageUtils.getRequestHeaders(), 128, params, com.ms.engage.model.EngageCache.communicator, activityRef.get(), params, 1);
        TransactionQManager.getInstance().addRoRToQueue2(networkRequest);
        // The local copy and the UI are updated at once, without waiting for the queued request to
        // finish.
        feedItem.visibility = updatedVisibility;
        handler.sendMessage(handler.obtainMessage(2, -141, -141, feedItem));
    }

    private void loadNextPage() {
        // Direct messages use the comments already held on feedItem unless
        // shouldFetchCommentsFromServer says otherwise. Only the other paths call the server.
        if (!isDirectMessage || shouldFetchCommentsFromServer()) {
            ApiRequests.getFeedComments(activityRef.get(), feedItem.id, 131, computePageCount());
        } else {
            commentStartIndex = feedItem.comments.size();
            showComments(feedItem.comments);
        }
    }

    private void openFeedDetail() {
        // The weak reference may already be cleared. In that case nothing is opened.
        if (activityRef == null || activityRef.get() == null) return;
        String formatUrl = null;

        if (feedItem.mobileUrl != null && feedItem.mobileUrl.length() > 0 && feedItem.mobileUrl.contains("https://")) {
            formatUrl = feedItem.mobileUrl;
        } else {
            formatUrl = "https://" + feedItem.mobileUrl;
        }

        if (feedItem.kindCode.equals("TR")) {
            if (feedItem.shareTarget != null && !feedItem.shareTarget.isEmpty())
                formatUrl = feedItem.shareTarget;
            EngageUiUtils.openTrackerDetails(formatUrl, this);
        } else if (feedItem.kindCode.equals("I")) {
            // When idea campaigns are not allowed, ideas and campaigns open as a web link instead.
            if (!ideaCampaignAllowed) {
                openWebLink();
                return;
            }
            Intent sintent = new Intent(activityRef.get(), IdeaDetailView.class);
            sintent.putExtra("id", feedItem.id);
            isExternalLaunch = true;
            startActivity(sintent);
            overridePendingTransition(AnimationIds.slide_in_to_top_fast, 0);
        } else if (feedItem.kindCode.equals("S")) {
            if (!ideaCampaignAllowed) {
                openWebLink();
                return;
            }

            String url = feedItem.mobileUrl == null ? feedItem.url : formatUrl;
            Intent intent = new Intent(activityRef.get(), IdeaCampaignDetailActivity.class);
            int startIndex = url.lastIndexOf("/");
            // The id is the last path segment. For example, ".../campaigns/42" gives "42".
            intent.putExtra("id", url.substring(startIndex + 1));
            isExternalLaunch = true;
            startActivity(intent);
            overridePendingTransition(AnimationIds.slide_in_to_top_fast, 0);
        } else if (feedItem.kindCode.equals("T")) {
            openTaskDetails();
            return;
        } else {
            // A highlighted post that the user cannot edit is acknowledged instead of opened.
            boolean isHighlighted = feedItem.isHighlighted && !feedItem.isEditable;
            if (isHighlighted) {
                if (EngageUtils.isNetworkAvailable(activityRef.get())) {
                    String url = formatUrl;
                    ApiRequests.acknowledgePost(activityRef.get(), activityRef.get(), url.substring(url.lastIndexOf("/") + 1), Engage.ackSource);
                    // The click listener is removed so the same post cannot be acknowledged twice
                    // while the request runs.
                    findViewById(ViewIds.view_post_btn).setOnClickListener(null);
                    if (actionSheet != null)
                        actionSheet.showProgress();
                }
                return;
            } else {
                // Type index 15 opens the page view. Every other type opens the post view.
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
                overridePendingTransition(AnimationIds.slide_in_to_top_fast, 0);
            }
        }
    }

    private class DataLoadTask extends AsyncTask<Void, Void, String[]> {
        @Override
        protected void onPostExecute(String[] result) {
            super.onPostExecute(result);
        }

        @Override
        protected String[] doInBackground(Void... arg0) {
            try {
                startFeedShare();
                dataLoaded = false;
                // Wait until the data has been loaded or the task is cancelled
                while (!dataLoaded && (!isCancelled())) {
                    Thread.sleep(100);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    // This span ignores clicks.
    public class EmptyClickSpan extends ActionSpan {
        public EmptyClickSpan(int color) {
            super(color);
        }

        @Override
        public void onClick(View widget) {
        }
    }
}
