package com.ms.engage.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.provider.CalendarContract;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatDialog;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;
import com.ms.engage.Engage;
import com.ms.engage.DimenRes;
import com.ms.engage.LayoutRes;
import com.ms.engage.StringResourceIds;
import com.ms.engage.StyleRes;
import com.ms.engage.ViewIds;
import com.ms.engage.callback.InitCallback;
import com.ms.engage.callback.MapResultCallback;
import com.ms.engage.model.EngageCache;
import com.ms.engage.model.FeedCache;
import com.ms.engage.model.FeedItem;
import com.ms.engage.model.GroupChat;
import com.ms.engage.model.MailThread;
import com.ms.engage.utils.ApiRequests;
import com.ms.engage.utils.EngageUiUtils;
import com.ms.engage.utils.EngageUtils;
import com.ms.engage.widget.MentionMultiAutoCompleteTextView;
import com.ms.engage.widget.piechart.PieChartListener;
import com.ms.engage.widget.reactions.ReactionView;
import com.ms.engage.widget.recycler.LoadMoreListener;
import com.ms.engage.widget.text.MentionListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

@SuppressLint({"ResourceAsColor", "NewApi"})
public class FeedDetailsView extends ActivityBase implements View.OnClickListener, DialogInterface.OnCancelListener, View.OnFocusChangeListener,
MapResultCallback, InitCallback, ExpandableListView.OnChildClickListener, SwipeRefreshLayout.OnRefreshListener, PieChartListener, LoadMoreListener, MentionListener, ReactionView.OnReactionListener{
	public FeedItem feedItem;
	private static String logTag = "FDV";
	private CommentAdapter commentAdapter;
	private Dialog alertDialog;
	private Dialog confirmDialog;
	private Dialog deleteDialog;
	private MailThread selectedComment;
	private View headerView;
	private int feedPosition;
	private String feedId;
	private MentionMultiAutoCompleteTextView commentEditText;
	private boolean isDirectMessage;	
	private RadioGroup voteRadioGroup;
	private boolean isGroupFeedSelected;
	private boolean hasPendingRefresh;
	private boolean feedUnavailable = false;
	private boolean archiveFlag = false;
	private boolean canManage = false;
	private boolean canFlag = false;
	private PopupWindow popupWindow;
	private boolean archived = false;
	private boolean fromLink;
	/**
	 *  Weak reference to this activity instance
	 */
	WeakReference<FeedDetailsView> activityRef;
	Bundle extras;
	private Dialog currentDialog;
	private final ArrayList<Integer> menuItemIds = new ArrayList<>();

	public class EmptyClickSpan extends ActionSpan {
		public EmptyClickSpan(int color){
			super(color);
		}
		@Override 
		public void onClick2(View view) {
		}
	}

	// This reuses the task title dialog layout with the notes view hidden, so the description and
	// a single edit field remain.
	private void showSubmitVoteDialog(String commentKey,String responseText){
		deleteDialog = new AppCompatDialog(activityRef.get(), StyleRes.AppCompatAlertDialogStyle);
		String title = getString(StringResourceIds.str_submit_vote_title);

		deleteDialog.setContentView(LayoutRes.edit_task_title_dialog);
		deleteDialog.findViewById(ViewIds.task_edit_notes_view_id).setVisibility(View.GONE);
		deleteDialog.findViewById(ViewIds.description).setVisibility(View.VISIBLE);
		deleteDialog.findViewById(ViewIds.task_edit_title_view_id).setVisibility(View.VISIBLE);

		deleteDialog.setTitle(title);
		final EditText edit = (EditText) deleteDialog.findViewById(ViewIds.edit_task_title);
		edit.setHint(getString(StringResourceIds.str_submit_vote_hint));
		String descText = String.format(getString(StringResourceIds.str_vote_response_value), responseText);
		((TextView) deleteDialog.findViewById(ViewIds.description)).setText(descText);

		edit.setFocusable(true);
		// The keyboard opens as soon as the dialog shows.
		deleteDialog.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		Button saveBtn = (Button) deleteDialog.findViewById(ViewIds.edit_title_btn_ok);
		saveBtn.setText(StringResourceIds.str_submit);

		Button noBtn = (Button) deleteDialog	.findViewById(ViewIds.edit_title_btn_cancel);
		// Submit posts the typed text under commentKey as it is, even when empty. The keyboard is
		// hidden while the edit text is still attached, before dismissal.
		saveBtn.setOnClickListener(v -> {
            String text = edit.getText().toString();
            postComment(commentKey,text,feedItem);
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if(imm!=null) imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
            deleteDialog.dismiss();
        });

		// Cancel clears the radio choice so the vote does not stay selected without being sent.
		noBtn.setOnClickListener(v -> {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if(imm!=null) imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
            if(voteRadioGroup!=null)voteRadioGroup.clearCheck();
            deleteDialog.dismiss();
        });

		deleteDialog.show();
	}

	private void postPushMessage(HashMap map) {
		if(map!=null && map.size()>0){
			int push_type = -1; 
			if (map.get("pushType") != null)
				push_type = (Integer)map.get("pushType");

			// The message uses what 2, arg1 -129 and arg2 set to the push type. The push type is
			// -1 when the map has no "pushType". A null or empty map sends nothing, and a
			// non-Integer "pushType" throws ClassCastException.
			Message m = handler.obtainMessage(2, -129,push_type, map);
			handler.sendMessage(m);
		}	
	}

	private void updateActionsPanel(boolean refreshNotificationCount){
		// Only "NTO", in any case, gives newest-first order. Any other value gives oldest first.
		if(Engage.commentSortOrder.equalsIgnoreCase("NTO")){
			commentAdapter.updateNewestFirst(refreshNotificationCount);
		}else{
			commentAdapter.updateOldestFirst(refreshNotificationCount);
		}
	}

	private void uploadProfileImage() {
		if(playerView!=null){
			playerView.stopPlayback();
		}
	}

	private void openCalendarEdit(){
		Intent intent = new Intent(Intent.ACTION_EDIT);
		intent.setType("vnd.android.cursor.item/event");
		intent.putExtra("title", feedItem.endTime);
		intent.putExtra("eventLocation", feedItem.endPlace);
		intent.putExtra("description", feedItem.text);
		String startTime=feedItem.endStart;
		long startTimeMillis = System.currentTimeMillis();
		// endStart and endDate are parsed as epoch milliseconds, as CalendarContract expects. A
		// null value falls back to the current time, and a non-numeric value throws
		// NumberFormatException.
		if(startTime!=null)	startTimeMillis = Long.parseLong(startTime);		
		intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, startTimeMillis);
		
		String endTime=feedItem.endDate;
		long endTimeMillis = System.currentTimeMillis();
		if(endTime!=null)	endTimeMillis = Long.parseLong(endTime);		
		intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endTimeMillis);
		isExternalLaunch = true;
		startActivity(intent);
	}

	private void showDeleteCommentDialog(MailThread comment) {
		String message = "";
		// A parentId of "-1" is worded as a comment, or as an answer when answerType is 1. Any
		// other parentId is worded as a reply. A null parentId throws here.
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
		// The activity itself is the click listener, so both buttons carry the comment as tag for
		// the shared handler to find.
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

	private void copyFeedText(){
		TextView messageTV = (TextView)headerView.findViewById(ViewIds.feed_txt);
		String copiedText = removeSuggestionSpans(messageTV.getText()).toString();		
		boolean returnCode = EngageUtils.copyToClipboard(copiedText,activityRef.get());
		// The confirmation message is posted only when the copy succeeded.
		if(returnCode){
			Message m = handler.obtainMessage(-1, 0,0, getString(StringResourceIds.copied_to_clipboard));
			handler.sendMessage(m);
		}
	}

	private void showDeclineDialog(){
		// No listener is passed here, and each button gets its own handler below.
		currentDialog = EngageUiUtils.createSignOutDialog(activityRef.get(), (View.OnClickListener) null,StringResourceIds.str_decline,StringResourceIds.share_story_decline_msg);
		((TextView)currentDialog.findViewById(ViewIds.signout_no_btn_id)).setText(StringResourceIds.str_no_dnt_decline);
		((TextView)currentDialog.findViewById(ViewIds.signout_yes_btn_id)).setText(StringResourceIds.str_yes_decline);
		((TextView)currentDialog.findViewById(ViewIds.signout_no_btn_id)).setAllCaps(false);
		((TextView)currentDialog.findViewById(ViewIds.signout_yes_btn_id)).setAllCaps(false);
		currentDialog.findViewById(ViewIds.signout_yes_btn_id).setOnClickListener(view -> {
            // Without a network the dialog just closes and no decline request is sent.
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

	
	private void showUndoAnswerDialog(MailThread comment){
		AlertDialog.Builder currentDialog =new AlertDialog.Builder(activityRef.get(), StyleRes.AppCompatAlertDialogStyle);
		currentDialog.setCancelable(true);
		currentDialog.setTitle(StringResourceIds.str_undo);	
		
		currentDialog.setMessage(getString(StringResourceIds.undo_accept_ans_msg));
		
		currentDialog.setNegativeButton(getString(StringResourceIds.cancel_txt), (dialog, which) -> dialog.dismiss());
		
		// The positive button updates the comment locally right after sending action 322. It
		// clears answered, rebuilds the preview, marks the comments offline and redraws them.
		currentDialog.setPositiveButton(StringResourceIds.str_undo_answer, (dialog, which) -> {
            dialog.dismiss();
            comment.answered = false;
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
	
	private void hideBookmarkIcon(FeedItem feedItem) {
		findViewById(ViewIds.bookmark_category_img ).setVisibility(View.GONE);

	}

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
			String teamName = getString(StringResourceIds.this_team);
			// When recipients is null or empty, the generic "this team" text is used instead.
			if(feedItem!=null && feedItem.recipients!=null && !feedItem.recipients.isEmpty()){
				teamName = feedItem.recipients;
			}
			TextView textView = (TextView)view.findViewById(ViewIds.guest_team_info_view);
			String text = String.format(getString(StringResourceIds.str_has_guest_users), teamName);
			textView.setText(text);
		}
	}

	private void showDownvoteMembers(MailThread comment){
		// The shared like-member list is cleared so the next screen starts empty.
		EngageCache.likeMembers.clear();
		Intent intent = new Intent(activityRef.get(), LikeMembersListView.class);
		intent.putExtra("commentId",comment.commentKey);
		intent.putExtra("feedId",feedId);
		intent.putExtra("from",StringResourceIds.str_downvote);			
		isExternalLaunch = true;
		startActivity(intent);
	}


	private void showDeleteAttachmentDialog() {
		// The wording differs for direct messages and feeds. The "TAG_DELETE" tag lets the shared
		// click handler identify this dialog.
		int message = isDirectMessage ? StringResourceIds.delete_message_comments_attachment_dialog_txt : StringResourceIds.delete_feed_comments_attachment_dialog_txt;
		currentDialog = EngageUiUtils.createSignOutDialog(activityRef.get(), activityRef.get(),StringResourceIds.str_delete,message);

		currentDialog.findViewById(ViewIds.signout_yes_btn_id).setTag("TAG_DELETE");
		currentDialog.findViewById(ViewIds.signout_no_btn_id).setTag("TAG_DELETE");
		currentDialog.setCancelable(true);
		currentDialog.setCanceledOnTouchOutside(true);
		currentDialog.show();

	}


	private void showKeyboard(){
		// The keyboard is requested only while the activity is still referenced and the input
		// service is available.
		if(activityRef != null && activityRef.get() != null){
			InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
			if(imm!=null){				
				imm.showSoftInput(commentEditText, InputMethodManager.SHOW_IMPLICIT);		
				commentEditText.setCursorVisible(true);
			}
		}
	}

	private void showLikeMembers(MailThread comment){
		// When the shared list is null, nothing is launched.
		if(EngageCache.likeMembers!=null){
			EngageCache.likeMembers.clear();
			Intent intent = new Intent(activityRef.get(), LikeMembersListView.class);
			intent.putExtra("commentId",comment.commentKey);
			intent.putExtra("feedId",feedId);
			intent.putExtra("parentCommentId",comment.parentId);
			// The counts go in a fixed order: count first, then reactionCount1 to reactionCount5,
			// six entries in all.
			ArrayList<String> reactionCountList = new ArrayList<>();
			reactionCountList.add(String.valueOf(comment.count));
			reactionCountList.add(String.valueOf(comment.reactionCount1));
			reactionCountList.add(String.valueOf(comment.reactionCount2));
			reactionCountList.add(String.valueOf(comment.reactionCount3));
			reactionCountList.add(String.valueOf(comment.reactionCount4));
			reactionCountList.add(String.valueOf(comment.reactionCount5));

			intent.putStringArrayListExtra("reactionCount",reactionCountList);
			// "from" is str_upvote for answers (answerType 1), otherwise 0.
			intent.putExtra("from",comment.answerType==1? StringResourceIds.str_upvote:0);
			intent.putExtra("inital_reaction_type","Like");
			isExternalLaunch = true;
			activityRef.get().startActivity(intent);
		}				
	}

	private void handlePushIntent(){
		Log.d(logTag, "________________________PUSH TEST FEED ID: " + feedId);

		// Three paths fetch the feed from the server: a "c2dm" push, a link, and a cache miss.
		// Each shows the spinner, hides the list and sets feedUnavailable until the response
		// arrives. Only the link path passes true.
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
			if(storeFeedFromId2(feedId)){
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

				if(setFeedDetailsData2()){
					if((feedItem instanceof GroupChat)){
						// Each unread counter is decremented only while non-zero, so it never goes
						// below zero. A group chat is removed from the primary list, and other
						// items are removed by map.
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
					refreshFeedDetails();
				}
			}
		}
	}

	// The menu starts from the full list made by buildMenuItems or buildMenuItems2, and entries
	// are then removed by value. Removing an id that is not in the list leaves the list unchanged.
	private void showActionMenu(){
		boolean enableHideFeed = false;
		boolean showAddTask=false;

		boolean isDeletable = EngageUtils.isSpecialFeedItem(feedItem);

		showAddTask = EngageUtils.isEligibleFeed(feedItem);
		boolean isFeedEditable = EngageUtils.isEditableItem(feedItem,activityRef.get()) ;
		boolean isSelectableChat = EngageUtils.isSelectableChat(feedItem,activityRef.get()) ;

		enableHideFeed = EngageUtils.shouldNotifyFor(feedItem);

		// restoreOcState being true is what makes the GroupChat cast here valid. While any member
		// is still pending, editing is withheld.
		if(restoreOcState()){
			if(!((GroupChat) feedItem).memberState.getPendingMembers().isEmpty()){
				isFeedEditable=false;
			}
		}
		
		if(isDirectMessage){
			buildMenuItems();
			if(archiveFlag){
				GroupChat item = ((GroupChat)feedItem);
				int archieveStrId = item.isArchived ? StringResourceIds.str_dm_unarchive_conversation:StringResourceIds.str_dm_archive_conversation;
				// These set calls replace entries by position, so they rely on buildMenuItems'
				// order: the archive label goes in slot 5 when isEditableFlag is set, else slot 6,
				// and slot 2 becomes mute. They must run before any remove below, because removing
				// shifts later positions.
				int pos = feedItem.isEditableFlag ?5 : 6;
				menuItemIds.set(pos, archieveStrId);
				if(!item.isMuted3){
					menuItemIds.set(2, StringResourceIds.str_dm_mute);
				}
			}			
			if(!isDeletable){
				// The (Integer) cast selects List.remove(Object). Without it the resource id would
				// be taken as an index.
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

			if(Engage.isGuestUser||(!isGroupFeed(feedItem))) {
				menuItemIds.remove((Integer)StringResourceIds.str_visibility);
				if(!showAddTask){
					// For a task item (kind "T"), view_task stays in the menu even when adding a
					// task is not offered.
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
					
				// A blank visibility hides the visibility option. A null visibility keeps it.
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
			if(!isSelectableChat){
				menuItemIds.remove((Integer)StringResourceIds.str_flag_this_feed);
			}

		}			
		// This runs after both branches. Edit survives only when the membership status is
		// "request", and add colleagues is always dropped.
		if(restoreOcState()){
			if(!(((GroupChat) feedItem).memberState.getStatus().equalsIgnoreCase("request"))){
				menuItemIds.remove((Integer)StringResourceIds.str_edit);
			}
			menuItemIds.remove((Integer)StringResourceIds.add_colleagues_btn);
		}

		// The popup takes a primitive int array, so the list is copied out in its final order.
		int menuIds [] = new int[menuItemIds.size()];
		for(int i=0;i<menuItemIds.size();i++){
			menuIds[i] = menuItemIds.get(i); 
		}

		View anchorView =  findViewById(ViewIds.image_action_btn);
		if(anchorView!=null){
			popupWindow = EngageUiUtils.createMoreOptionPopup(menuIds, 
					activityRef.get(), new MoreOptionsClickListener(),getString(StringResourceIds.copy_link_conv));
			// x is arrow_padding, and y is half the header height plus arrow_padding. For example,
			// a 56px header and 8px padding give y = 36.
			popupWindow.showAtLocation(anchorView, Gravity.TOP | Gravity.RIGHT, (int)getResources().getDimension(DimenRes.arrow_padding), (int)(((getResources().getDimension(DimenRes.headerbar_height)/2))+(int)(getResources().getDimension(DimenRes.arrow_padding))));
		}
	}

	// This never returns null: it gives "" when there is no user or no headline.
	private String getCurrentUserName(){
		if(Engage.currentUser!=null && Engage.currentUser.headline != null){
			return Engage.currentUser.headline;
		}

		return "";
	}

	
	private void showPostAsDialog(){
		currentDialog = EngageUiUtils.createSignOutDialog(activityRef.get(), activityRef.get(),StringResourceIds.str_post_as,StringResourceIds.post_as_msg);
		currentDialog.setCancelable(true);
		// Both buttons carry the same tag, so the handler must tell them apart by view id.
		currentDialog.findViewById(ViewIds.signout_yes_btn_id).setTag("QuestionComment");
		((TextView)currentDialog.findViewById(ViewIds.signout_yes_btn_id)).setText(StringResourceIds.str_one_answer);

		final View commentBtn = currentDialog.findViewById(ViewIds.signout_no_btn_id);
		commentBtn.setTag("QuestionComment");	

		((TextView)currentDialog.findViewById(ViewIds.signout_no_btn_id)).setText(StringResourceIds.one_comment_str);
		currentDialog.show();
	}
	
}
