package com.ms.engage.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ms.engage.ColorResources;
import com.ms.engage.DrawableRes;
import com.ms.engage.Engage;
import com.ms.engage.LayoutRes;
import com.ms.engage.StringResourceIds;
import com.ms.engage.StyleRes;
import com.ms.engage.ViewIds;
import com.ms.engage.callback.InitCallback;
import com.ms.engage.callback.MapResultCallback;
import com.ms.engage.model.ColleagueCache;
import com.ms.engage.model.EngageCache;
import com.ms.engage.model.FeedItem;
import com.ms.engage.model.MailThread;
import com.ms.engage.model.UserProfile;
import com.ms.engage.model2.FeedActions;
import com.ms.engage.model2.NetworkRequest;
import com.ms.engage.network.TransactionQManager;
import com.ms.engage.utils.ApiRequests;
import com.ms.engage.utils.AppConstants;
import com.ms.engage.utils.EngageUiUtils;
import com.ms.engage.utils.EngageUtils;
import com.ms.engage.widget.ArrowPopupWindow;
import com.ms.engage.widget.MentionMultiAutoCompleteTextView;
import com.ms.engage.widget.piechart.PieChartListener;
import com.ms.engage.widget.reactions.ReactionView;
import com.ms.engage.widget.recycler.EmptyRecyclerView;
import com.ms.engage.widget.recycler.LoadMoreListener;
import com.ms.engage.widget.spans.LabelBackgroundSpan;
import com.ms.engage.widget.text.MentionListener;

import e.b.h0.j.f_2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

@SuppressWarnings({"ConstantConditions","ResultOfMethodCallIgnored","UnnecessaryLocalVariable"})
@SuppressLint({ "ResourceAsColor", "NewApi" })
public class FeedDetailsView extends ActivityBase implements OnClickListener, OnCancelListener,	OnFocusChangeListener,
		MapResultCallback, InitCallback, OnChildClickListener, SwipeRefreshLayout.OnRefreshListener, PieChartListener,
		LoadMoreListener, MentionListener, ReactionView.OnReactionListener {

	public FeedItem feedItem;
	WeakReference<FeedDetailsView> activityRef;

	private static String 		logTag 									= "FDV";
	private View 				headerView;

	private String 				feedId;
	private MentionMultiAutoCompleteTextView     		commentEditText;
	private Button 				commentButton;
	private int 				feedPosition;

	private Dialog 				dialog3;
	public boolean 				feedHidden			    				= false;
	private boolean 			canFlag					 				= false;
	private boolean 			archived				 				= false;
	private boolean 			isDirectMessage;
	private boolean 			isDetailsLoaded 						= false;
	private boolean 			hasPendingRefresh						= false;
	private ArrowPopupWindow	bottomSheetDialog;

	private EmptyRecyclerView 	recyclerView;

	/*
	 * Sets up the comment box and its send button
	 */
	private void setupCommentInput(LinearLayout mCommentLayout)
	{
		commentButton = (Button) mCommentLayout.findViewById(ViewIds.send_comment);
		commentButton.setEnabled(false);
		e.a.a.a.j();
		// Returning false lets the EditText still handle the touch for focus and cursor placement.
		// performClick on down keeps click handling consistent with accessibility.
		commentEditText.setOnTouchListener((view, event) -> {
			showKeyboard();
			if(event.getAction() == MotionEvent.ACTION_DOWN)
				view.performClick();
			return false;
		});

		ImageView composeIcon = (ImageView) mCommentLayout.findViewById(ViewIds.compose_icon);

		// The comment box is hidden for kind "O" and for hidden direct messages. kindCode may be
		// null, so it is checked first.
		if((feedItem.kindCode != null && feedItem.kindCode.equalsIgnoreCase("O")) || (isDirectMessage && feedHidden) ) {
			mCommentLayout.setVisibility(View.GONE);
		}
		else {
			mCommentLayout.setVisibility(View.VISIBLE);

			if(feedItem.kindCode != null && feedItem.kindCode.equalsIgnoreCase("Q")) {
				commentEditText.setHint(StringResourceIds.str_write_response);
				commentButton.setText(StringResourceIds.str_post_as);
			}

			else if(isDirectMessage) {
				if (feedItem.kindCode != null && (feedItem.kindCode.isEmpty() || !feedItem.kindCode.equalsIgnoreCase("GM") && feedItem.kindCode.equalsIgnoreCase("B") && feedItem.kindCode.equalsIgnoreCase("K") && feedItem.kindCode.equalsIgnoreCase("E"))) {
					commentEditText.setHint(StringResourceIds.str_reply_to_all);
					commentButton.setText(StringResourceIds.reply);
				}
			}

			composeIcon.setOnClickListener(activityRef.get());

			commentEditText.addTextChangedListener(new TextWatcher() {
				@Override
				public void afterTextChanged(Editable s) {

					// Send is enabled only for text that is not blank after trimming. Its listener
					// is removed when blank, so whitespace alone can never be sent.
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
					// Same rule as afterTextChanged, applied on every keystroke.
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
            // Team entries use a smaller inset (2) than colleague-only entries (4).
            builder.setInset(com.isTeam() ? 2f : 4f);

        if (!com.isTeam()) {
			appendLinkedNames(com, builder);
        }
        else {

	        for (String key : com.getTeam().keySet()){
				SpannableString sBuilder = new SpannableString(key);
				sBuilder.setSpan(new ProjectLinkAction(this, activityRef.get().getResources().getColor(ColorResources.theme_selector), com, key), 0, sBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append(sBuilder, activityRef.get().getResources().getColor(ColorResources.transparentColor));
	        }

            // Colleague names follow the team names in parentheses, and only when there are any.
            if(!com.getColleagues().isEmpty()){
                builder.append("( ");
                appendLinkedNames(com, builder);
                builder.append(" ) ");
            }
        }

        // With no parts, the TextView keeps whatever text it had before.
        if (builder.partCount() != 0)
            txtView.setText(builder.build());

	}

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
		// Only the first URL is used. An empty list or an empty first URL hides the image layout.
		if(!urls.isEmpty() && !urls.get(0).isEmpty()){
			imageLayout.setVisibility(View.VISIBLE);

			image.getHierarchy().b(DrawableRes.placeholder_5);

			final e.b.e0.d.c_2<f_2> listener = new e.b.e0.d.c_2<f_2>(){
				@Override
				public void a(final String imageRequestId, final f_2 imageInfo){
					super.a(imageRequestId, imageInfo);
					setImageAspectRatio(image, imageInfo);
				}
				@Override
				public void a(final String id, final f_2 imageInfo, final Animatable anim){
					Log.i("DraweeUpdate", "Image is fully loaded!");
					setImageAspectRatio(image, imageInfo);
				}
			};
			e.b.e0.d.b builder = e.b.e0.b.a.c_2.d( );
			builder.b( e.b.h0.o.b.a( urls.get( 0 )));
			builder = ( e.b.e0.b.a.e_2 ) builder.a_5( image.getController( ));
			builder = ( e.b.e0.b.a.e_2 ) builder.a( true );
			builder = ( e.b.e0.b.a.e_2 ) builder.c( true );
			builder = ( e.b.e0.b.a.e_2 ) builder.a( listener );
			final e.b.e0.d.a controller = ( ( e.b.e0.b.a.e_2 ) builder ).a( );

			// A null controller leaves the current one in place.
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
		// Rounding is changed only when the photo shape setting is 2 and the hierarchy already has
		// rounding params.
		if(EngageUtils.getPhotoShape(activityRef.get()) == 2) {
			e.b.e0.g.e_2 roundingParams = image.getHierarchy().c();

			if (roundingParams != null) {
				roundingParams.a(true);
				image.getHierarchy().a(roundingParams);
			}
		}

		image.getHierarchy().c(EngageCache.createContactAvatar(activityRef.get(), user));

		Uri uri = Uri.EMPTY;

		// The image URI comes from user.headline with spaces encoded as %20, since Uri.parse does
		// not encode them. Pending changes or a null headline leave Uri.EMPTY, so only the avatar
		// placeholder shows.
		if (!user.hasChanges && user.headline != null)
			uri = Uri.parse(user.headline.replaceAll(" ","%20"));

		image.setImageURI(uri);
	}

	/*
	 * Set to aspect ratio of Gif on load complete
	 */
	private void setImageAspectRatio(SimpleDraweeView image, f_2 imageInfo ) {
		if(imageInfo != null){
			// The ratio comes from the loaded image info. A zero divisor yields an infinite or NaN
			// float.
			image.setAspectRatio(( float )imageInfo.c( ) / imageInfo.a( ));
			image.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
			View gifLayout = headerView.findViewById(ViewIds.gif_layout);
			gifLayout.getLayoutParams().height = image.getHeight();
		}
	}
	/*
	 * Loads images from urls Using Fresco
	 */
	private void loadImageUrl(SimpleDraweeView image, String imageUrl, int placeholderIcon) {
		if(imageUrl!= null) {
			try {
				// The placeholder is set before the URI so it shows while loading. Any failure
				// falls through to the placeholder with an empty URI.
				imageUrl = imageUrl.replaceAll(" ", "%20");
				image.getHierarchy().c(c.b.i.a.a.c(activityRef.get(), placeholderIcon));
				image.setImageURI(Uri.parse(imageUrl));
				return;
			} catch (Throwable ignored) {
			}
		}
		image.getHierarchy().c(c.b.i.a.a.c(activityRef.get(), placeholderIcon));
		image.setImageURI(Uri.EMPTY);
	}

	/*
	 * displays a popup to user to either accept or decline answer in Q&A
	 */
	private void showAcceptAnswerDialog(MailThread c) {
			AlertDialog.Builder builder = new AlertDialog.Builder(activityRef.get(), StyleRes.AppCompatAlertDialogStyle);
			builder.setCancelable(true);
			builder.setTitle(getString(StringResourceIds.str_confirm));
			builder.setMessage(getString(StringResourceIds.accept_ans_msg));
			builder.setNegativeButton(getString(StringResourceIds.cancel_txt), (dialogInterface, i) -> dialogInterface.dismiss());
			builder.setPositiveButton(getString(StringResourceIds.str_accept), (dialog, which) -> {
				dialog.dismiss();
				// Only the first accepted comment found is cleared, which keeps at most one
				// accepted answer. It is sent as "currentanswer" so the request can undo it.
				Iterator<MailThread> mit = feedItem.comments.iterator();
				MailThread c1 = null;

				while(mit.hasNext()) {
					MailThread next = mit.next();

					if(next.isAccepted) {
						next.isAccepted = false;
						c1 = next;
						break;
					}
				}

				HashMap<String, Object> userdata = new HashMap<>();
				userdata.put("newanswer", c);
				userdata.put("feed", feedItem);
				if(null != c1) {
					userdata.put("currentanswer", c1);
				}
				// The flag is set before previewHtml is rebuilt, so the status text shows the new
				// answer as accepted.
				c.isAccepted = true;
				ApiRequests.acceptOrUndoComment(activityRef.get(), 321, c.commentKey, userdata);
				feedItem.comments.remove(c.commentKey);
				EngageCache.markOffline(feedItem.comments);
				// The accepted answer is moved to the top of the comment list before it is
				// redrawn.
				feedItem.comments.insertElementAt(c, 0);
				c.previewHtml = EngageUiUtils.formatCommentStatus(c, c.sender, c.messageId);

				showComments(feedItem.comments);
				feedItem.refreshStatus();
			});
			builder.show();
	}

	private void showCommentPopup(MailThread c, View visibleView){
		bottomSheetDialog = EngageUiUtils.createReactionPopup(c , this, this);
		// Calling this toggles the popup: it dismisses a showing popup, otherwise it shows it at
		// the anchor.
		if(bottomSheetDialog != null){
			if(bottomSheetDialog.isShowing())
				bottomSheetDialog.dismiss();
			else
				bottomSheetDialog.showAtAnchor(visibleView, 1, 3, true);
		}
	}

	private void shareComment(MailThread c, String feedId) {
		// While a refresh is pending, the story share opens instead of the comment share.
		if(hasPendingRefresh)
			openStoryShare();
		else{
			final Intent mIntent = new Intent(this.activityRef.get(),ShareScreen.class);
			mIntent.putExtra("shareValue",	218);
			mIntent.putExtra("feedId",feedId);
			mIntent.putExtra("commentId",c.commentKey);
			// A parentId of "-1" marks a top-level comment, and only replies carry
			// parentCommentId. parentId must not be null.
			if(!c.parentId.equalsIgnoreCase("-1"))
				mIntent.putExtra("parentCommentId",c.parentId);
			mIntent.putExtra("data",c.title);
			mIntent.putExtra("isComment",true);
			penWorks = true;
			startActivity(mIntent);
		}
	}



	private void openReactionList(MailThread c, String like, String unlike) {
		// Both shared reaction caches are emptied before launch, so the list screen never starts
		// with another item's users.
		EngageCache.reactionUsers.clear();
		EngageCache.reactionUsersExtra.clear();
		final Intent i = new Intent(this.activityRef.get(),ListMemberReactionListView.class);
		i.putExtra("feedId", feedId);
		i.putExtra("commentId",like);
		i.putExtra("type",unlike);
		i.putExtra("from", 1);
		// Six counts in a fixed slot order, so list index n is reaction slot n+1. For example,
		// count=3, reactionCount2=1 and the rest 0 give ["3","1","0","0","0","0"].
		final ArrayList<String> reactionsCount = new ArrayList<>();
		reactionsCount.add(String.valueOf(c.count));
		reactionsCount.add(String.valueOf(c.reactionCount2));
		reactionsCount.add(String.valueOf(c.reactionCount3));
		reactionsCount.add(String.valueOf(c.reactionCount4));
		reactionsCount.add(String.valueOf(c.reactionCount5));
		reactionsCount.add(String.valueOf(c.reactionCount6));
		i.putStringArrayListExtra("reactionCount",reactionsCount);
		i.putExtra("inital_reaction_type",unlike);
		penWorks = true;
		startActivityForResult(i, 4);
	}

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

	@SuppressLint("InflateParams")
	private void showApprovalDialog(String message, Boolean action) {
		Dialog approveRequestDialog = new Dialog(this.activityRef.get());
		approveRequestDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The dialog cannot be cancelled, so only btnClose dismisses it.
		approveRequestDialog.setCancelable(false);
		// A color of 0 is fully transparent, so only the layout's own background shows.
		approveRequestDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		approveRequestDialog.setContentView(LayoutRes.approve_dialog);
		approveRequestDialog.findViewById(ViewIds.approvalBtns).setVisibility(View.GONE);
		approveRequestDialog.findViewById(ViewIds.closeBtnLayout).setVisibility(View.VISIBLE);
		ColleagueCache.getColleague(feedItem.fromId);

		((TextView) approveRequestDialog.findViewById(ViewIds.message)).setText(Html.fromHtml(message, Html.FROM_HTML_MODE_COMPACT));
		((TextView) approveRequestDialog.findViewById(ViewIds.icon)).setText(StringResourceIds.far_fa_exclamation_triangle);
		// When action is false, the dialog is a success notice with no warning icon.
		if(!action){
			((TextView) approveRequestDialog.findViewById(ViewIds.icon)).setVisibility(View.GONE);
			((TextView) approveRequestDialog.findViewById(ViewIds.title)).setText("Success");
		} else {
			((TextView) approveRequestDialog.findViewById(ViewIds.title)).setText(StringResourceIds.decline_req_title);
		}
		((TextView) approveRequestDialog.findViewById(ViewIds.icon)).setTextColor(c.b.i.a.a.a(activityRef.get(),ColorResources.red));

		approveRequestDialog.findViewById(ViewIds.btnClose).setOnClickListener(btnClose -> {
			approveRequestDialog.dismiss();
		});
		approveRequestDialog.show();
	}

	/**
	 *  Add poll Comment
	 */


	private void postComment(String op,String opId,FeedItem feedItem) {
		if(feedItem != null) {


			// Order is fixed: option ids, selected options, privacy, feed key. The URL and
			// postData use the field this.feedItem, while the comment list and vote counts use the
			// parameter.
			String[] postData = new String[4];
			postData[0] = opId;
			postData[1] = op+"";
			postData[2] = Engage.selectedPrivacy;
			postData[3] = this.feedItem.feedKey;

			MailThread comment = new MailThread("",opId,Engage.userId,"Android",System.currentTimeMillis()+"",Engage.userName);

			comment.uuid = getCurrentUserName();
			comment.uuid = EngageUtils.normalizeImageUrl(comment.uuid);

			comment.extra = op;
			comment.key2 = comment.timestamp4;

			// The new comment goes at the top of the list and the reply count rises before the
			// request is queued, so the poll result shows at once.
			feedItem.comments.insertElementAt(comment,0);
			feedItem.replyCount2++;
			feedItem.selectedOption = op+"";
			// op is a comma-separated list of option numbers, and each one gets one more vote. For
			// example, "1,3" raises voteCounts[1] and voteCounts[3] by one each. Every number must
			// parse as an int and already be a key in voteCounts, or this throws.
			Vector members = EngageUtils.splitString(op, ",");
			for(int i =0; i< members.size();i++) {
				int k = Integer.parseInt("" + members.get(i));
				feedItem.voteCounts.put(k, feedItem.voteCounts.get(k) + 1);
			}

			String url2 = AppConstants.apiBaseUrl+"feeds/"+this.feedItem.feedKey+"/comment.json";
			NetworkRequest mCurrentNR = new NetworkRequest(1,"POST", url2, EngageUtils.getSessionCookie(),129,postData, EngageCache.communicator,this.activityRef.get(),comment,1);
			TransactionQManager.getInstance().addRoRToQueue(mCurrentNR);
			showComments(this.feedItem.comments);
			updateStatusLayout(this.feedItem.kindCode);
		}
	}

	private void showPollConfirmDialog(String title, String message, final String buttonText) {
		Dialog builder = EngageUiUtils.createSignOutDialog(this.activityRef.get(), activityRef.get(), title, message);
		builder.setCancelable(true );
		builder.setTitle(title);

		if(builder.findViewById(ViewIds.signout_yes_btn_id) != null) {
			builder.findViewById(ViewIds.signout_yes_btn_id).setOnClickListener(signOutAccept -> {
				builder.dismiss();
				FeedItem feed;
				// Close or reopen is chosen by comparing the button label with the localized close
				// string. Closing (333) hides the poll and clears authorName. Reopening (334) only
				// unhides it.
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

	private void bindMilestoneStatus(String goalType, String dueDate, String kindCode, String status, String campaignName, String campaignId) {
		// "M" shows goal type and due date. "S" shows only the status. "I" uses the due-date row
		// for the status and the status row for the campaign. Any other kind, including null,
		// hides both rows.
		if(kindCode != null && kindCode.equals("M")) {
			headerView.findViewById(ViewIds.milestone_status_layout).setVisibility(View.VISIBLE);
			headerView.findViewById(ViewIds.milestone_due_date_layout).setVisibility(View.VISIBLE);

			((TextView) headerView.findViewById(ViewIds.status_txt)).setText(goalType);
			((TextView) headerView.findViewById(ViewIds.status_txt)).setVisibility(View.VISIBLE);

			((TextView) headerView.findViewById(ViewIds.due_date_txt)).setText(dueDate);
			((TextView) headerView.findViewById(ViewIds.due_date_txt)).setVisibility(View.VISIBLE);
		} else if(kindCode != null && (kindCode.equals("I") || kindCode.equals("S"))) {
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

					if (campaignName != null && !campaignName.isEmpty()) {
						headerView.findViewById(ViewIds.milestone_status_layout).setVisibility(View.VISIBLE);
						((TextView) headerView.findViewById(ViewIds.status_label)).setText(StringResourceIds.str_campaign);
						((TextView) headerView.findViewById(ViewIds.status_txt)).setText(Html.fromHtml("<font color='39372'>" + campaignName + "</font>"));
						// The campaign id is kept as the view tag for the click handler to read.
						// With no id, the row shows but does not respond to clicks.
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
        // Commas go between names only, never after the last one: three names give "A,B,C". An
        // empty map appends nothing.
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

	public class EmptyClickSpan extends ActionSpan {
		public EmptyClickSpan(int textColor) {
			super(textColor);
		}

		@Override
		public void onClick2(View widget) {
		}
	}
}
