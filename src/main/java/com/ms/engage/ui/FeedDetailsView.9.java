package com.ms.engage.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ms.engage.Engage;
import com.ms.engage.R;
import com.ms.engage.callback.InitCallback;
import com.ms.engage.callback.MapResultCallback;
import com.ms.engage.communication.RequestFactory;
import com.ms.engage.model.EngageCache;
import com.ms.engage.model.FeedCache;
import com.ms.engage.model.FeedItem;
import com.ms.engage.model.MailThread;
import com.ms.engage.model2.NetworkRequest;
import com.ms.engage.network.TransactionQManager;
import com.ms.engage.utils.ApiRequests;
import com.ms.engage.utils.AppConstants;
import com.ms.engage.utils.DateTimeUtils;
import com.ms.engage.utils.EngageUiUtils;
import com.ms.engage.utils.EngageUtils;
import com.ms.engage.widget.IconDrawable;
import com.ms.engage.widget.IconDrawable2;
import com.ms.engage.widget.MentionMultiAutoCompleteTextView;
import com.ms.engage.widget.ToastUtil;
import com.ms.engage.widget.mention.MentionListener;
import com.ms.engage.widget.piechart.PieChartListener;
import com.ms.engage.widget.reactions.ReactionView;
import com.ms.engage.widget.recycler.EmptyRecyclerView;
import com.ms.engage.widget.recycler.LoadMoreListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

@SuppressLint({"ResourceAsColor", "NewApi"})
public class FeedDetailsView extends ActivityBase implements View.OnClickListener,
		DialogInterface.OnCancelListener, View.OnFocusChangeListener, MapResultCallback, InitCallback,
		ExpandableListView.OnChildClickListener, SwipeRefreshLayout.OnRefreshListener, PieChartListener, LoadMoreListener, MentionListener, ReactionView.OnReactionListener {

	private static String logTag = "FDV";
	public FeedItem feedItem;

	private RadioGroup voteRadioGroup;
	private LinearLayout checkboxLayout;
	private View headerView;

	private MentionMultiAutoCompleteTextView commentEditText;
	private Button commentButton;

	private EmptyRecyclerView recyclerView;

	private boolean isDirectMessage;
	private boolean closeOnBack;
	// Stays -1 until cached comments have been shown.
	private int commentStartIndex = -1;

	public boolean feedHidden = false;
	private boolean canFlag = false;
	WeakReference<FeedDetailsView> activityRef;

	private boolean archived = false;
	private boolean hasPendingRefresh = false;

	private Dialog dialog3;

	private final ArrayList<Integer> menuItemIds = new ArrayList<>();

	private boolean dataLoaded = false;

	// A span whose click does nothing.
	public class EmptyClickSpan extends ActionSpan {
		public EmptyClickSpan(int start) {
			super(start);
		}

		@Override
		public void onClick2(View widget) {
		}
	}

	private int feedPosition;

	private void updateStatusLayout(String parentStatus) {

		// A hidden feed hides the whole status area, checked before parentStatus so it applies
		// even when the status is null.
		if (feedHidden) {
			headerView.findViewById(R.id.feed_status_outer_layout).setVisibility(View.GONE);
			return;
		}

		if (parentStatus == null)
			return;

       // "O" marks a poll, where the voting area replaces the add-reaction control.
       if (parentStatus.equalsIgnoreCase("O")) {

            headerView.findViewById(R.id.feed_status_outer_layout_add_reaction).setVisibility(View.INVISIBLE);
            headerView.findViewById(R.id.your_vote_layout).setVisibility(View.VISIBLE);
            headerView.findViewById(R.id.poll_layout).setVisibility(View.GONE);

           String selectedOption = feedItem.selectedOption;
           if (selectedOption == null)
               selectedOption = "";

			selectedOption = selectedOption.trim();

			// A recorded vote shows the choice and a revote link and hides the options; with no
			// vote the options are bound for voting.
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

				// The tag mirrors the label just set, so it reads as reopen for a closed poll and
				// close otherwise.
				pollActionBtn.setTag(pollActionBtn.getText().toString());
			}

			if (feedItem.authorName != null && !feedItem.authorName.isEmpty()) {
                headerView.findViewById(R.id.poll_close_date_layout).setVisibility(View.VISIBLE);
				TextView pollCloseDate = (TextView) headerView.findViewById(R.id.poll_close_date_view);
				if (!feedItem.isHidden2) {
					// The close time is kept in authorName as a numeric string; a non-numeric
					// value makes parseLong throw NumberFormatException.
					long pollEndTime = Long.parseLong(feedItem.authorName);
					// A 10-digit value is read as seconds and scaled to milliseconds, e.g.
					// 1234567890 becomes 1234567890000; any other length is taken as milliseconds
					// already.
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
			// A closed poll overrides the earlier choices: the dot and the revote link are hidden
			// even if the user has voted.
			if (feedItem.isHidden2) {
	            headerView.findViewById(R.id.poll_dot_txt).setVisibility(View.GONE);
                headerView.findViewById(R.id.revote_view).setVisibility(View.GONE);
				hidePollViews();
			}
		} else {

			// Status "A" or a secret feed shows the pin option instead of the add-reaction
			// control.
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
		// Cached comments are used only for a direct message when showUpgradeDialog returns false;
		// every other case requests the feed details from the server.
		if (isDirectMessage && !showUpgradeDialog()) {
			// Marks where the cached comments end in the list.
			commentStartIndex = feedItem.comments.size();
			showComments(feedItem.comments);
		} else {
			ApiRequests.fetchFeedDetails(activityRef.get(), feedItem.feedId, 131, computePageCount());
		}
	}

	private void openTaskDetails() {
		String taskId;
		// With closeOnBack the screen just finishes and returns to the caller instead of opening
		// another task details screen.
		if (closeOnBack) {
			isExternalLaunch = true;
			finish();
		} else {
			if (feedItem.shareTarget != null) {
				taskId = showServerMessage(feedItem.shareTarget);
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

	// 0 maps to "Y"; every other value maps to "N".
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

		if (headerView == null)
			headerView = findViewById(R.id.details_item_layout);

		ImageView imageView = (ImageView) headerView.findViewById(R.id.activity_img);
		SimpleDraweeView badgeImage = (SimpleDraweeView) headerView.findViewById(R.id.badge_img);
		SimpleDraweeView previewImage = (SimpleDraweeView) headerView.findViewById(R.id.post_preview_image);

		// A null or blank type hides all three images and stops; the quiz layout is left as it is.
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
            // Actionable feeds show a large preview unless they are highlighted and not editable.
            // The preview is the screen width less 100 px wide.
            imageView.setVisibility(View.GONE);
            badgeImage.setVisibility(View.GONE);
            previewImage.setVisibility(View.VISIBLE);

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

            // A TR feed with item status "R" shows no icon.
            if (feedItem.itemStatus != null && feedItem.itemStatus.equalsIgnoreCase("R")) {
				imageView.setVisibility(View.GONE);
				return;
			}
			imageView.setVisibility(View.VISIBLE);

			// A null or empty iconColor falls back to the theme color; a malformed one makes
			// Color.parseColor throw IllegalArgumentException.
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
		// Without a cached copy the method returns early and the layout is not redrawn.
		FeedItem backupFeedItem = FeedCache.getInstance().findItem(feedItem.feedId);
		if (backupFeedItem == null)
			return;
		int len = backupFeedItem.comments.size();
		MailThread commentItem = null;
		for (int i = 0; i < len; i++) {
			commentItem = backupFeedItem.comments.get(i);
			if (commentItem.sender.equalsIgnoreCase(Engage.userId))
				break;
		}

		if (commentItem != null) {
			String extraInfo = commentItem.extra;
			if (extraInfo == null)
				extraInfo = "";

			// extra holds the voted option indexes as comma-separated text, and each listed option
			// loses one vote, e.g. "0,2" decrements options 0 and 2. Empty entries are skipped and
			// options missing from voteCounts are left alone.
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

			// The delete request goes out first, then extra is cleared and selectedOption reset so
			// the poll shows as not voted.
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
		// Nothing is sent when the chosen flag equals the current status, so picking the same
		// answer again makes no request.
		if (!yesOrNo.equalsIgnoreCase(feedItem.endStatus)) {
			String params[] = { Engage.userId + "", yesOrNo, content, feedItem.feedId};
			HashMap<String, String> props = new HashMap<String, String>();
			// The previous status is put in props before endStatus is overwritten below, so the
			// request carries the old value alongside the new flag in params.
			props.put("feed_event_status", feedItem.endStatus);
			String url = "https://" + Engage.subDomain + "." + Engage.domain + "/api/events/" + feedItem.endInfo + "/rsvp.json";
			NetworkRequest member_request = new NetworkRequest(1, "POST", url, EngageUtils.getSessionCookie(), 130, params, EngageCache.communicator, activityRef.get(), props, 1);
			TransactionQManager.getInstance().addRoRToQueue2(member_request);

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
		int commentCount = feedItem.replyCount2;
			if(!feedItem.isPrinted){
				// A pending refresh hides the reaction row and skips the count.
				if (hasPendingRefresh) {
					headerView.findViewById(R.id.feed_status_reaction_layout).setVisibility(View.GONE);
					return;
				}
				// Quiz and survey feeds hide the count unless they are task requests.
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

			// With no server count the cached comment list is counted instead, unless it holds one
			// comment whose id parses to -1 or less. For example replyCount2 of 0 with three
			// cached comments shows 3 with the plural label.
			if(commentCount == 0 && !(feedItem.comments.size()== 1 && Integer.parseInt(feedItem.comments.get(0).feedId) <= -1)) {
				commentCount = feedItem.comments.size();
			}

			// Polls never show a comment count, and a zero count hides it too.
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
			// Feeds with typeIndex 14 use response wording; a count of 1 takes the singular form.
			txt.setText(commentCount + " " + (feedItem.typeIndex == 14 ? getString(commentCount == 1 ? R.string.str_response:R.string.str_responses)
					:getString(commentCount == 1 ? R.string.one_comment_str: R.string.comments_str)));

	}


	/**
	 * Submits the user's poll vote, or shows a message when no choice is selected.
	 */
	private void submitPollVote() {

		if (voteRadioGroup != null) {

			int selectedRadioBtnId = voteRadioGroup.getCheckedRadioButtonId();
			// -1 means no radio button is checked.
			if (selectedRadioBtnId == -1) {
				ToastUtil.showToast(activityRef.get(), getString(R.string.str_select_poll_choice), Toast.LENGTH_SHORT);
				return;
			}

			String voteString = ((RadioButton) headerView.findViewById(selectedRadioBtnId)).getText().toString().trim();
			// Collapsed feeds confirm the vote in a dialog first; otherwise the checked radio
			// button id is posted as the vote at once.
			if (feedItem.isCollapsed) {
				showSubmitVoteDialog("" + selectedRadioBtnId, voteString);
			} else {
				postComment("" + selectedRadioBtnId, "", feedItem);
			}
		} else {

			if (checkboxLayout == null)
				return;

			StringBuilder str = new StringBuilder();
			int cnt = checkboxLayout.getChildCount();
			// Every child of checkboxLayout is cast to CheckBox, so any other view type here
			// throws ClassCastException.
			for (int i = 0; i < cnt; i++) {
				CheckBox checkBox2 = (CheckBox) checkboxLayout.getChildAt(i);
				if (checkBox2.isChecked()) {
					str.append(i).append(",");
				}
			}
			// Checked positions are joined with commas and the trailing comma dropped, e.g. boxes
			// 0 and 2 checked gives "0,2".
			if (str.length() > 0) {
				String strValues = new StringBuilder(str.substring(0, str.length() - 1)).toString();
				postComment(strValues, "", feedItem);
			} else {
				ToastUtil.showToast(activityRef.get(), getString(R.string.str_select_poll_choice), Toast.LENGTH_SHORT);
			}
		}
	}
	  	private void postComment(int flag){
		String comment = EngageUiUtils.spansToPlainText(commentEditText.getText());
		// The shared counter is decremented before use, so each local comment gets an id not taken
		// by earlier local comments.
		MailThread newCommentReply = new RequestFactory()
				.createRequest(--AppConstants.localCommentId + "", comment,
						Engage.displayName, "Android", System.currentTimeMillis()+ "",
						Engage.userId, getCurrentUserName(), false, 0, false);
		newCommentReply.typeCode = flag;
		newCommentReply.formatType = "PLAIN";

		// Only flag 1 comments get a generated status preview.
		if(flag == 1){
			newCommentReply.previewHtml = EngageUiUtils.formatCommentStatus(newCommentReply, newCommentReply.sender,
					newCommentReply.messageId);
		}

		// In NTO order new comments go to the top, but a comment at the top with isEditableFlag
		// set keeps first place and the new one goes to index 1.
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

		// formatType is sent only when the version check passes, otherwise an empty string.
		ApiRequests.sendCommentAction("[]", comment, feedItem.feedId,
				newCommentReply, activityRef.get(), (EngageUtils.isVersion1294OrLater(activityRef.get())) ? newCommentReply.formatType : "");

		// Kind "Q" feeds also reset the hint and button label to their first-response wording.
		if (feedItem.kindCode != null && feedItem.kindCode.equalsIgnoreCase("Q")) {
			//reset hint to first response and clear text
			commentEditText.setHint(R.string.str_write_response);
			commentEditText.setText("");
			commentButton.setText(R.string.str_post_as);
		} else
			commentEditText.setText("");

		// Recomputed after the new comment is added to the list.
		feedItem.meta.value = EngageUiUtils.hasAttachments(feedItem);
	}

}
