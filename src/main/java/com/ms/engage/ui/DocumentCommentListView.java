/*
 * Shows the comment thread of one document and lets the user post, edit, delete, like or react to
 * comments, loading further pages from the server in steps of 20. Setup runs once the push service
 * is up, either in onCreate when it already runs or in onServiceStarted, and showCommentsList then
 * either fetches page 1 or redraws what is held. Network answers pass through intercept, which
 * keys on the request type, updates the local `comments` list and the shared
 * EngageCache.commentList, and posts Message codes that handleMessage turns into redraws, toasts
 * or footer changes. The two lists are kept in step by hand: a sent comment goes into both as a
 * placeholder and is removed from both by its key if posting fails. Leaving through back, home or
 * the toolbar arrow sets the held comment count as the activity result.
 */
package com.ms.engage.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import app.collect.ItemList;
import app.network.Interceptor2;
import app.network.Request2;
import app.network.Response2;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ms.engage.Engage;
import com.ms.engage.R;
import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.callback.ItemUpdateCallback;
import com.ms.engage.callback.MapResultCallback;
import com.ms.engage.communication.PushService;
import com.ms.engage.communication.RequestFactory;
import com.ms.engage.model.ColleagueCache;
import com.ms.engage.model.ContactItem;
import com.ms.engage.model.EngageCache;
import com.ms.engage.model.FeedItem;
import com.ms.engage.model.FileItem;
import com.ms.engage.model.MailThread;
import com.ms.engage.model.Team;
import com.ms.engage.model.MediaAlbum;
import com.ms.engage.model.TeamsCache;
import com.ms.engage.model.UserProfile;
import com.ms.engage.model2.NetworkRequest;
import com.ms.engage.utils.ApiRequests;
import com.ms.engage.utils.AppConstants;
import com.ms.engage.utils.EngageUiUtils;
import com.ms.engage.utils.EngageUtils;
import com.ms.engage.widget.ArrowPopupWindow;
import com.ms.engage.widget.DeepLinkHandler;
import com.ms.engage.widget.HeaderBarManager;
import com.ms.engage.widget.MentionMultiAutoCompleteTextView;
import com.ms.engage.widget.ToastUtil;
import com.ms.engage.widget.mention.MentionListener;
import com.ms.engage.widget.comment.tree.CommentParser;
import com.ms.engage.widget.reactions.ReactionView;
import com.ms.engage.widget.recycler.EmptyRecyclerView;
import com.ms.engage.widget.recycler.LoadMoreListener;

import com.facebook.drawee.generic.RoundingParams;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * The activity registers itself as its own listener almost everywhere: for clicks,
 * pull-to-refresh, push messages, adapter row actions, mention lookups, reaction choices and
 * network responses through the Interceptor2 cast of activityRef.get().
 */
public class DocumentCommentListView extends ActivityBase implements ExpandableListView.OnChildClickListener, DialogInterface.OnCancelListener,
	SwipeRefreshLayout.OnRefreshListener, ItemUpdateCallback, MapResultCallback, LoadMoreListener, MentionListener, View.OnClickListener,
	ReactionView.OnReactionListener
{

	/**
	 * Weak self reference set first thing in onCreate and cleared in onDestroy; most calls pass
	 * activityRef.get() as context, listener or interceptor, so after onDestroy those calls
	 * receive null.
	 */
	private WeakReference<DocumentCommentListView> activityRef;

	/**
	 * Taken from the "postType" extra with -1 as default, and read only by isStandardPostType,
	 * whose answer goes to the adapter.
	 */
	private int postType;

	/**
	 * The comment last acted on, set by the row callbacks, showCommentMenu and onChildClick; the
	 * action dialog reads it when an item is clicked, and a failed like (request 123) is rolled
	 * back on it.
	 */
	private MailThread selectedComment;

	/**
	 * Sender of selectedComment, captured when its menu is built; the delete item is offered only
	 * when it matches Engage.currentUserId.
	 */
	private String commentOwnerId;
	/**
	 * The list the adapter draws; it is passed by reference, so adding or removing here changes
	 * the rows after the next notify. After each page it is rebuilt from EngageCache.commentList,
	 * which holds all pages loaded so far.
	 */
	private ItemList<MailThread> comments = new ItemList<>();

	private final String logTag = DocumentCommentListView.class.getSimpleName();
	/**
	 * Read but not set in this class: onChildClick ignores clicks while it is set, and a failed
	 * like passes it to the handler in the error map.
	 */
	ContactItem feed;

	private EmptyRecyclerView commentsRecycler;
	Dialog deleteDialog;
	/**
	 * Read from the "canComment" extra, default true; it decides whether the input bar is shown
	 * and is passed to the adapter as setShowActions on every redraw.
	 */
	boolean canComment; // post can be commented.
	private MentionMultiAutoCompleteTextView commentInput;
	private Button sendButton;
	/**
	 * URLs pulled from the tapped comment's text; reset to null each time a menu is built, then
	 * read by showPrivacyPolicyIfNeeded and openLink.
	 */
	private List<String> links = null;

	/**
	 * Blocks a second page request while one is outstanding; intercept clears it when a fresh (not
	 * cached) request 370 answer arrives, whether it failed or not.
	 */
	boolean loadingMore;

	/**
	 * Size of what CommentParser.parse returned for the latest page; under 20 marks the last page,
	 * and it also picks the scroll position in updateCommentList.
	 */
	int commentCount;
	/**
	 * Set by showCommentMenu for the comment in hand, so it describes only the most recently
	 * opened menu.
	 */
	private boolean hasAttachments = false;
	/**
	 * Attachments of the selected comment that carry an externalUrl; the split is redone by
	 * updateAttachments for every menu.
	 */
	private final ArrayList<FileItem> attachmentsWithRepo = new ArrayList<>();
	private final ArrayList<FileItem> attachmentsWithoutRepo = new ArrayList<>();
	private CommentAdapter commentAdapter;
	/**
	 * When true, showCommentsList fetches page 1 again even with comments held; set by
	 * pull-to-refresh, editing and the intent, and cleared when a success message is handled.
	 */
	private boolean postRefreshed = false;
	/**
	 * True when EngageUtils.getMangoappsVersion returns 1; only the guest-users note depends on
	 * it.
	 */
	private boolean guestMode;
	/**
	 * Once true, updateCommentList stops showing the load-more footer; it is set when a page has
	 * fewer than 20 comments or the server is older than 12.0, and nothing in this class sets it
	 * back to false.
	 */
	private boolean allCommentsLoaded;
	private String projectId;

	/**
	 * Dismissed when a matching push arrives while it is visible.
	 */
	private AttachmentsDialogFragment fragment;
	/**
	 * Reaction popup, built afresh each time toggleCommentMenu runs and dismissed after a reaction
	 * is applied.
	 */
	private ArrowPopupWindow actionPopup;
	private boolean isNewVersion = false;
	private MentionAdapter2 mentionAdapter;
	/**
	 * The document whose comments are shown, from the "docId" extra; every comment request, edit
	 * and reaction list is keyed on it, and pushes are matched against it.
	 */
	private String docId;
	private SwipeRefreshLayout swipeRefreshLayout;
	/**
	 * Looks up the platform dimension named "status_bar_height" and returns its size in pixels, or
	 * 0 when the platform has no such resource.
	 */
	private int restoreOcState()
	{

		int result = 0;
		// getIdentifier returns 0 when nothing matches, so the check keeps getDimensionPixelSize
		// from being called with an invalid id.
		int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0)
		{
			result = getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}

	/**
	 * Sets the comment count as the activity result and clears the cached comments.
	 */
	private void restoreRecentModels(){
		isExternalLaunch = true;

		Intent data = new Intent();
		// The count includes any placeholder of a comment still being posted, since send adds it
		// to `comments` at once; a null list reports 0.
		data.putExtra("comment_count", comments != null ? comments.size() : 0);
		setResult(RESULT_OK, data);

		// Emptied on the way out so the next screen that uses the shared list does not start with
		// this document's comments.
		EngageCache.commentList.clear();
	}

	/**
	 * Posts the message for an empty or failed comments response.
	 */
	private void addDataToDb(){
		// Reached from handleCommentsResponse when the answer's error_code is missing or not
		// "200".
		Message msg = null;
		// With nothing held the message is what 2, arg1 4, which handleMessage turns into the
		// empty state; with comments held it posts what -1 carrying the no-comments text instead,
		// leaving the held rows on screen.
		if (comments.size() == 0)
		{
			msg = handler.obtainMessage(2, 4, 4);
		}
		else
		{
			msg = handler.obtainMessage(-1, 0, 0,
				getString(StringResourceIds.no_comments_avialable));
		}
		handler.sendMessage(msg);
	}

	/**
	 * Sets up the layout, the post header and the comment input from the intent extras.
	 */
	private void storeRecentModels(){
		Intent intent = getIntent();
		Log.d(logTag, "onCreate() - intent.getAction() :: " + intent.getAction());
		// The layout must be set before any findViewById below, and before showCommentsList looks
		// up its progress and empty views.
		setContentView(R.layout.post_comment_list_layout);
		// Cleared here so the first page starts the shared list afresh instead of joining comments
		// left by another screen.
		EngageCache.commentList.clear();
		Toolbar toolbar = (Toolbar) findViewById(ViewIds.headerBar);
		new HeaderBarManager(activityRef.get(),toolbar).setHtmlTitle(getString(StringResourceIds.comments_str), activityRef.get(), true);
		// The toolbar arrow sets the comment-count result before finishing, as back and home do.
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				restoreRecentModels();
				finish();
			}
		});
		Bundle bundle = intent.getExtras();
		// Without extras there is no document to show, so the screen closes before any view or
		// field is set up.
		if(bundle == null) {
			isExternalLaunch = true;
			finish();
			return;
		}

		guestMode = EngageUtils.getMangoappsVersion(activityRef.get()) == 1;

		// Every request below uses this id; a missing extra leaves it null.
		docId = bundle.getString("docId");

		((TextView) findViewById(ViewIds.empty_list_label)).setText(getString(StringResourceIds.file_empty_text_hint));

		postRefreshed = bundle.getBoolean("isPostRefreshed");
		// Default -1 counts as a standard post, since isStandardPostType only singles out 4.
		postType = bundle.getInt("postType", -1);

		String title = bundle.getString("title", "");

		// The title shows whenever it is non-empty, but the creator header and its separator show
		// only when a creator name came with it too.
		if (title.length() != 0) {
			String userImgeURL = bundle.getString("creatorImageURL");
			String userName = bundle.getString("creatorName", "");
			if(!userName.isEmpty()) {
				findViewById(ViewIds.post_header_layout).setVisibility(View.VISIBLE);
				findViewById(ViewIds.post_header_separator).setVisibility(View.VISIBLE);
				SimpleDraweeView profileImage = (SimpleDraweeView) findViewById(ViewIds.sender_profile_img);
				// Shape 2 rounds the avatar into a circle, and only when the hierarchy already has
				// rounding params to change.
				if(EngageUtils.getPhotoShape(activityRef.get()) == 2) {
					RoundingParams hierarchy = profileImage.getHierarchy().getRoundingParams();
					if(hierarchy != null){
						hierarchy.setRoundAsCircle(true);
						profileImage.getHierarchy().setRoundingParams(hierarchy);
					}
				}
				// The initials avatar is the placeholder, so it stays visible while the image
				// loads and whenever no image is set.
				profileImage.getHierarchy().setPlaceholderImage(EngageCache.createInitialsAvatar(activityRef.get(), userName));
				// A null, empty or default-image URL becomes Uri.EMPTY, so only the initials
				// placeholder is drawn.
				profileImage.setImageURI(userImgeURL != null && !userImgeURL.isEmpty() && !EngageUtils.isDefaultImagePath(userImgeURL) ? Uri.parse(userImgeURL) : Uri.EMPTY);
			}
			((TextView) findViewById(ViewIds.post_title)).setText(title);
		}

		canComment = bundle.getBoolean("canComment", true);

		// The send button starts disabled; the watcher below enables it and makes the activity its
		// click listener only while the trimmed input is non-empty, so blank or whitespace-only
		// text cannot be sent.
		if (canComment) {
			showTermsOfServiceIfNeeded();
			findViewById(ViewIds.bottom_comment_layout).setVisibility(View.VISIBLE);
			sendButton = (Button) findViewById(ViewIds.send_comment);
			sendButton.setEnabled(false);
			// Clicks on the compose icon reach onClick, which opens ShareScreen with the current
			// input text.
			findViewById(ViewIds.compose_icon).setOnClickListener(activityRef.get());
			commentInput = (MentionMultiAutoCompleteTextView) findViewById(ViewIds.write_Comment);
			commentInput.setText("");
			commentInput.setHint(StringResourceIds.leave_a_comment);
			commentInput.requestFocus();
			commentInput.setComposeView(false);
			// Starts with no users; suggestions are filled after a mention search answers (request
			// 290).
			mentionAdapter = new MentionAdapter2(this, new ArrayList<UserProfile>(), R.layout.mention_item_layout, commentInput, activityRef.get(), commentInput.getClickListener());
			commentInput.setAdapter(mentionAdapter);
			commentInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View view, boolean hasFocus) {
					if (hasFocus) {
						showKeyboardForComment();
					}
				}
			});
			commentInput.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					showKeyboardForComment();
					return false;
				}
			});
			// onTextChanged and afterTextChanged apply the same rule, so the button state matches
			// the text after every edit, including the clear after a send.
			commentInput.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					if (commentInput.getText().toString().trim().length() == 0) {
						sendButton.setEnabled(false);
						sendButton.setOnClickListener(null);
					} else {
						sendButton.setEnabled(true);
						sendButton.setOnClickListener((View.OnClickListener) activityRef.get());
					}
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					if (commentInput.getText().toString().trim().length() == 0) {
						sendButton.setEnabled(false);
						sendButton.setOnClickListener(null);
					} else {
						sendButton.setEnabled(true);
						sendButton.setOnClickListener((View.OnClickListener) activityRef.get());
					}
				}
			});
		} else {
			// When commenting is not allowed the input bar is hidden and commentInput, sendButton
			// and mentionAdapter stay null.
			findViewById(ViewIds.bottom_comment_layout).setVisibility(View.GONE);
		}
		findViewById(ViewIds.compose_icon).setVisibility(View.VISIBLE);
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(ViewIds.swipeRefreshLayout);
		commentsRecycler = (EmptyRecyclerView) findViewById(ViewIds.comments_recycler_id);
		EngageUiUtils.styleSwipeRefresh(swipeRefreshLayout, activityRef.get());
		swipeRefreshLayout.setOnRefreshListener(this);
		// The empty label id lets the recycler show that label when it has no rows.
		EngageUiUtils.setupRecyclerView(commentsRecycler, ViewIds.empty_list_label, activityRef.get(), null);
	}

	/**
	 * Runs from onServiceStarted and onResume, so every return to the screen redraws the held
	 * comments or fetches page 1.
	 */
	private void openGalleryPicker() {
		showCommentsList();
	}

	/**
	 * Shows the note about guest users of the current team, if it has any.
	 */
	private void showTermsOfServiceIfNeeded() {
		// The note shows only for a user who is not a guest, when guestMode holds and the team for
		// projectId has guest users; every other path hides it.
		View guestInfoContainer = findViewById(ViewIds.guest_user_team_info_container);
		if (!Engage.isGuestUser && guestMode) {
			TeamsCache.loadTeams();
			// The cache lookup comes first; findTeam is only the fallback when getTeam finds
			// nothing.
			MediaAlbum team = TeamsCache.getTeam(projectId);
			if (team == null) {
				team = TeamsCache.findTeam(projectId);
			}
			if (team != null && team.hasGuestUsers) {
				guestInfoContainer.setVisibility(View.VISIBLE);
				String defaultName = getString(StringResourceIds.this_team);
				// A team with a null or empty name is shown as the localized "this team" text.
				String teamName = team.name != null && !team.name.isEmpty() ? team.name : defaultName;
				((TextView) guestInfoContainer.findViewById(ViewIds.guest_team_info_view))
					.setText(String.format(getString(StringResourceIds.str_has_guest_users), teamName));
				return;
			}
		}
		guestInfoContainer.setVisibility(View.GONE);
	}

	private void showKeyboardForComment() {
		// Guarded because focus and touch callbacks can fire after onDestroy has cleared the
		// reference.
		if (activityRef != null && activityRef.get() != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm != null) {
				// SHOW_IMPLICIT asks for the keyboard without forcing it; the cursor is turned on
				// alongside so the caret is visible.
				imm.showSoftInput(commentInput, InputMethodManager.SHOW_IMPLICIT);
				commentInput.setCursorVisible(true);
			}
		}
	}

	/**
	 * A view tagged with a MailThread opens that comment's reaction list and records it as
	 * EngageCache.activeComment; an untagged view opens the document's own reaction list through
	 * showUpdateDialog.
	 */
	private void openReactionList(View view, String reactionType) {
		if(view.getTag() != null) {
			MailThread comment = (MailThread) view.getTag();
			EngageCache.activeComment = comment;
			openCommentReactions(comment, comment.commentKey, reactionType);
		}
		else showUpdateDialog(docId, reactionType);
	}

	/**
	 * Method to show comments list.
	 */
	private void showCommentsList(){
		Log.d(logTag, " showCommentsList() - start()");
		// Checked because this runs from handler messages and onResume, which may come after the
		// activity has gone.
		if (activityRef != null && EngageUiUtils.isActivityAlive(activityRef.get())) {
			// With nothing held it shows the large spinner and asks for page 1; the answer comes
			// back as request 370 in intercept.
			if (comments == null || comments.size() == 0)
			{
				findViewById(ViewIds.post_progress_large).setVisibility(View.VISIBLE);
				findViewById(ViewIds.empty_list_label).setVisibility(View.GONE);
				ApiRequests.getFileComments((Interceptor2) activityRef.get(), docId, activityRef.get(), 1);
			}
			else if (comments != null && comments.size() > 0)
			{
				findViewById(ViewIds.empty_list_label).setVisibility(View.GONE);
				findViewById(ViewIds.post_progress_large).setVisibility(View.GONE);
				// With comments held the rows are redrawn at once from memory; a refresh then
				// still fetches page 1 in the background.
				setLoading(true);
				updateCommentList(comments);
				if(postRefreshed) {
					// Cleared before the refetch so page 1 rebuilds the shared list instead of
					// adding to it.
					EngageCache.commentList.clear();
					ApiRequests.getFileComments((Interceptor2) activityRef.get(), docId, activityRef.get(), 1);
				}
			}
		}
		Log.d(logTag, "showCommentsList() - end() ");
	}

	/**
	 * Opens ShareScreen in edit mode for this comment, passing the comment's key and current text.
	 */
	private void editComment(MailThread comment) {
		Intent intent = new Intent(activityRef.get(), ShareScreen.class);
		intent.putExtra("docId", docId);
		intent.putExtra("shareValue", 218);
		intent.putExtra("feedId", docId);
		intent.putExtra("commentId", comment.commentKey);
		// A parentId of "-1" marks a top-level comment; only replies pass their parent's id.
		if (!comment.parentId.equalsIgnoreCase("-1")) {
			intent.putExtra("parentCommentId", comment.parentId);
		}
		intent.putExtra("data", comment.title);
		intent.putExtra("fromReader", true);
		intent.putExtra("isComment", true);
		intent.putExtra("projectId", projectId);
		// the comments are fetched again on return, with the edited one
		postRefreshed = true;
		isExternalLaunch = true;
		startActivity(intent);
	}

	private void updateAttachments(ArrayList<FileItem> attachments){
		// Both lists are cleared first so the counts describe only the comment now selected.
		attachmentsWithRepo.clear();
		attachmentsWithoutRepo.clear();
		for (int i = 0; i < attachments.size(); i++)
		{
			// An externalUrl makes the attachment a file reference; the rest are plain
			// attachments, and each list adds its own menu item.
			if (attachments.get(i).externalUrl != null)
			{
				attachmentsWithRepo.add(attachments.get(i));
			}
			else
			{
				attachmentsWithoutRepo.add(attachments.get(i));
			}
		}

		Log.d("FD ", " AttachMents with Repo :: " + attachmentsWithRepo.size() + " without Repo : " + attachmentsWithoutRepo.size());
	}

	private void toggleCommentMenu(MailThread comment, View view) {
		// The activity is passed as both the reaction and the click listener, so choices land in
		// onReactionSelected or onClick.
		actionPopup = EngageUiUtils.createReactionPopup(comment, this, this);
		if (actionPopup != null && actionPopup.isShowing()) {
			actionPopup.dismiss();
		} else {
			actionPopup.showAtAnchor(view, 1, 3, true);
		}
	}

	private void openCommentReactions(MailThread thread, String commentId, String reactionType) {
		// Both shared reaction caches are cleared so the list screen starts empty for this
		// comment.
		EngageCache.reactionUsers.clear();
		EngageCache.reactionUsersAll.clear();
		Intent intent = new Intent(activityRef.get(), ListMemberReactionListView.class);
		intent.putExtra("feedId", docId);
		intent.putExtra("commentId", commentId);
		intent.putExtra("type", reactionType);
		intent.putExtra("from", 1);
		// Six counts in a fixed order: like, super like, haha, yay, wow, sad.
		ArrayList<String> reactionCounts = new ArrayList<>();
		reactionCounts.add(String.valueOf(thread.count));
		reactionCounts.add(String.valueOf(thread.superLikeCount));
		reactionCounts.add(String.valueOf(thread.hahaCount));
		reactionCounts.add(String.valueOf(thread.yayCount));
		reactionCounts.add(String.valueOf(thread.wowCount));
		reactionCounts.add(String.valueOf(thread.sadCount));
		intent.putStringArrayListExtra("reactionCount", reactionCounts);
		intent.putExtra("inital_reaction_type", reactionType);
		isExternalLaunch = true;
		// Request code 4; onActivityResult acts only on code 1, so this result goes straight to
		// the base class.
		startActivityForResult(intent, 4);
	}

	private void likeFeed(FeedItem contact, String reactionName) {
		ApiRequests.reactToFeed(contact, (Interceptor2) activityRef.get(), reactionName);
	}

	/**
	 * Builds the adapter on the first call and reuses it after that, swapping in the data and
	 * redrawing.
	 */
	private void updateCommentList(Vector<MailThread> threads) {

		if (commentAdapter == null) {
			commentAdapter = new CommentAdapter(activityRef.get(), activityRef.get(), activityRef.get(), R.layout.feed_comment_item, threads, handler, isStandardPostType(), activityRef.get());
			commentAdapter.setShowReactions(isNewVersion);
			commentAdapter.setShowActions(canComment);
			if (!allCommentsLoaded) {
				// "NTO" feed mode uses a footer row, other modes a load-more control; either is
				// added only while more pages may remain.
				if (Engage.feedMode.equalsIgnoreCase("NTO"))
					commentAdapter.setFooterVisible(true);
				else
					commentAdapter.setLoadMoreVisible(true);
			}
			// The layout manager is set only here, and the scroll below casts the recycler's
			// manager back to LinearLayoutManager.
			LinearLayoutManager layoutManager = new LinearLayoutManager(this);
			commentsRecycler.setLayoutManager(layoutManager);
			commentsRecycler.setAdapter(commentAdapter);
		} else {
			commentAdapter.setComments(threads);
			if (commentAdapter != null && !allCommentsLoaded){
				if (Engage.feedMode.equalsIgnoreCase("NTO"))
					commentAdapter.setFooterVisible(true);
				else
					commentAdapter.setLoadMoreVisible(true);
			}
			commentAdapter.setShowActions(canComment);
			commentAdapter.notifyDataSetChanged();
			// Outside NTO mode, with more than 20 rows, the list scrolls so row commentCount - 1
			// sits at the top; for example 45 rows with a last page of 20 scrolls to row 19.
			if(commentCount > 0 && !Engage.feedMode.equalsIgnoreCase("NTO") && threads.size() > 20)
				((LinearLayoutManager)commentsRecycler.getLayoutManager()).scrollToPositionWithOffset(commentCount - 1, 0);
		}
	}

	private void extractLinks(URLSpan[] links){

		// An empty array leaves links as it was, which the menu builders have just reset to null.
		if (links.length > 0) {
			this.links = new ArrayList<>();
			for (URLSpan link : links) {
				String url = link.getURL();
				if (url.contains("http")) {
					this.links.add(url);
				} else if (url.contains("tel") || url.contains("mailto")) {
					url = url.substring(url.indexOf(":") + 1);
					this.links.add(url);
				}
			}
		}
	}

	private void showCommentActions(final String[] items) {
		// The clicked entry is matched by its label text against the resource strings, so each
		// label must be distinct.
		AlertDialog alert = new AlertDialog.Builder(activityRef.get()).setTitle(getString(StringResourceIds.str_actions)).setItems(items,
			new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					isExternalLaunch = true;
					if (items[which].equals(getString(StringResourceIds.str_delete_comment)) || items[which].equals(getString(StringResourceIds.str_delete_answer))) {
						// selectedComment is read when the entry is clicked, not when the dialog
						// was built.
						showDeleteDialog(selectedComment);
					} else if (items[which].equals(getString(StringResourceIds.str_view_link))) {
						showPrivacyPolicyIfNeeded();
					} else if (items[which].equals(getString(StringResourceIds.str_like))) {
						likeComment(selectedComment);
					} else if (items[which].equals(getString(StringResourceIds.str_view_like))) {
						showCommentReactions(selectedComment);
					} else if (items[which].equals(getString(StringResourceIds.str_edit))) {
						editComment(selectedComment);
					}
				}
			}).create();
		alert.setCanceledOnTouchOutside(true);
		alert.show();
	}

	/**
	 * Same dispatch as showCommentActions, but it acts on the reply captured when the dialog was
	 * built rather than on selectedComment.
	 */
	private void showReplyActions(final String[] items, final MailThread comment) {
		AlertDialog alert = new AlertDialog.Builder(activityRef.get()).setTitle(getString(StringResourceIds.str_actions)).setItems(items,
			new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					isExternalLaunch = true;
					if (items[which].equals(getString(StringResourceIds.str_delete_reply))) {
						showDeleteReplyDialog(comment);
					} else if (items[which].equals(getString(StringResourceIds.str_view_link))) {
						showPrivacyPolicyIfNeeded();
					} else if (items[which].equals(getString(StringResourceIds.str_like))) {
						likeComment(comment);
					} else if (items[which].equals(getString(StringResourceIds.str_view_like))) {
						showCommentReactions(comment);
					} else if (items[which].equals(getString(StringResourceIds.str_edit))) {
						editComment(comment);
					}
				}
			}).create();
		alert.setCanceledOnTouchOutside(true);
		alert.show();
	}

	private void showPrivacyPolicyIfNeeded(){
		// Several links open a chooser of the URLs, one opens at once, and null does nothing.
		if (links != null) {
			if (links.size() > 1) {
				android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(activityRef.get(),
						R.style.AppCompatAlertDialogStyle);
				builder.setTitle(getString(StringResourceIds.select_str));

				builder.setItems(links.toArray(new CharSequence[links.size()]), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						openLink(which);
					}
				});
				builder.create().show();
			} else
			{
				// openLink checks the size, so an empty list here opens nothing.
				openLink(0);
			}
		}
	}

	@SuppressWarnings("unchecked")
	private void applyReaction(View view, String reactionName) {
			// The tag is the map built with the reaction popup: "feed" is the post, "type" is "do"
			// or "undo", and "comment" is the comment.
			HashMap<String, Object> map = (HashMap<String, Object>) view.getTag();
			FeedItem contact = (FeedItem) map.get("feed");
			String type = (String) map.get("type");
			MailThread commentItem = (MailThread) map.get("comment");
			actionPopup.dismiss();
			// A non-null feed wins over the comment, so a comment reaction is sent only when no
			// feed is in the map.
			if (type.equalsIgnoreCase("do")) {
				if (contact != null)
				{
					likeFeed(contact, reactionName);
				} else {
					ApiRequests.reactToComment(commentItem, (Interceptor2) activityRef.get(), reactionName);
				}
			} else if (type.equalsIgnoreCase("undo")) {
				if (contact != null)
					unlikeFeed(contact, reactionName);
				else
					ApiRequests.unreactToComment(commentItem, (Interceptor2) activityRef.get(), reactionName);
			}
			// The list redraws as soon as the request is sent, before the server has answered.
			if(commentAdapter!=null)
				commentAdapter.notifyDataSetChanged();
		}

	private void likeComment(MailThread comment) {
		// The like is sent first; the adapter is then told the liked comment's key.
		ApiRequests.likeComment(comment, (Interceptor2) activityRef.get());
		if (commentAdapter != null) {
			commentAdapter.openProfileById(comment.commentKey);
		}
	}

	private void showCommentMenu(MailThread mailthread, View layout){
		// Items are added in a fixed order: like, edit, view likes, view link, attachments, file
		// references, delete.
		Vector<String> itemList = new Vector<>();
		// Reset so links from an earlier comment cannot show up in this menu.
		links = null;
		try {
			selectedComment = mailthread;
			if (selectedComment != null) {
				commentOwnerId = selectedComment.sender;
				String commentId = selectedComment.commentKey;
				// Links come from the URL spans of the comment's rendered text view, not from the
				// raw comment text.
				TextView t = (TextView) layout.findViewById(ViewIds.comment_txt);
				extractLinks(t.getUrls());
				if (selectedComment.attachments != null && selectedComment.attachments.size() > 0) {
					hasAttachments = true;
				} else {
					hasAttachments = false;
				}
			}

			if(selectedComment != null){
				// Like and view-likes items are offered only before 12.92; newer servers go
				// through the reaction popup.
				if (!isNewVersion && !selectedComment.linked)
					itemList.add(getString(StringResourceIds.str_like));
				if(!selectedComment.editable && selectedComment.sender.equals(Engage.currentUserId))
					itemList.add(getString(StringResourceIds.str_edit));
				if(!isNewVersion && selectedComment.count != 0)
					itemList.add(getString(StringResourceIds.str_view_like));
				if (links != null && links.size() > 0)
					itemList.add(getString(StringResourceIds.str_view_link));
				if (hasAttachments) {
					updateAttachments(selectedComment.attachments);

					if (attachmentsWithoutRepo.size() != 0)
						itemList.add(getString(StringResourceIds.str_view_attachments));
					if (attachmentsWithRepo.size() != 0)
						itemList.add(getString(StringResourceIds.str_view_file_references));
				}

				if (commentOwnerId != null && commentOwnerId.equals(Engage.currentUserId) ) {
					itemList.add(getString(StringResourceIds.str_delete_comment));
				}

				final String[] items = itemList.toArray(new String[itemList.size()]);
				// One item is run directly without a dialog; two or more show the action list;
				// none does nothing.
				if (items.length > 1) {
					showCommentActions(items);
				}
				else if(items.length == 1){
					if (getString(StringResourceIds.str_view_link).equals(items[0])) {
							showPrivacyPolicyIfNeeded();
					}
					else if(getString(StringResourceIds.str_delete_comment).equals(items[0]) || getString(StringResourceIds.str_delete_answer).equals(items[0])){
						showDeleteDialog(selectedComment);
					}
					else if(getString(StringResourceIds.str_view_like).equals(items[0])){
						showCommentReactions(selectedComment);
					}
					else if(getString(StringResourceIds.str_like).equals(items[0])){
						likeComment(selectedComment);
					}
					else if(getString(StringResourceIds.str_edit).equals(items[0])){
						editComment(selectedComment);
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void unlikeFeed(FeedItem contact, String reactionName) {
		ApiRequests.unreactToFeed(contact, (Interceptor2) activityRef.get(), reactionName);
	}

	/**
	 * Opens the reaction list of the document itself: unlike openCommentReactions it passes no
	 * comment id and no counts.
	 */
	private void showUpdateDialog(String postId, String reactionType) {
		EngageCache.reactionUsers.clear();
		EngageCache.reactionUsersAll.clear();
		Intent intent = new Intent(activityRef.get(), ListMemberReactionListView.class);
		intent.putExtra("feedId", postId);
		intent.putExtra("type", reactionType);
		intent.putExtra("from", 1);
		intent.putExtra("inital_reaction_type", reactionType);
		isExternalLaunch = true;
		startActivityForResult(intent, 4);
	}

	@SuppressWarnings("unchecked")
	private void handleCommentsResponse(Request2 request) {
		Log.d(logTag, "gotResponse() - response :: " + request.response.responseMap);
		// The comments are read only from a "200" answer; anything else goes to addDataToDb below.
		if(request.response.responseMap.containsKey("error_code") && request.response.responseMap.get("error_code").equals("200")){
			ArrayList<MailThread> list = (ArrayList<MailThread>) ((HashMap<String, Object>)request.tag).get("comments");

			// CommentParser.parse turns the flat page into the list the screen uses, and its size
			// becomes commentCount.
			final ArrayList<MailThread> childComments = CommentParser.parse(list);
			commentCount = childComments.size();

			Object totalCommentCountObj = ((HashMap<String, Object>) request.tag).get("totalCommentCount");
			int totalCommentCount = 0;
			if (totalCommentCountObj != null) {
				totalCommentCount = (Integer) totalCommentCountObj;
			}

			Log.e(logTag, "handleCommentsResponse: " + commentCount);
			// The stored server version is compared by EngageUtils.compareVersions. For example,
			// "12.5" compares as at least "12.0", and "9.0" as before it.
			int currentVersion = EngageUtils.compareVersions(getSharedPreferences(AppConstants.pulsePrefName, 0).getString
					("mangoapps_current_version", "0.0"), "12.0");
			// On 12.0 and above a page of fewer than 20 is the last, so the footer is hidden with
			// message -131; older servers send one page only, so everything counts as loaded.
			if (currentVersion >= 0) {
				if (commentCount < 20) {
					allCommentsLoaded = true;
					Message msg = null;
					msg = handler.obtainMessage(2, -131, -131);
					handler.sendMessage(msg);
				}
			} else {
				allCommentsLoaded = true;
			}
			// Rebuilt from the shared list, which holds every page loaded so far, not just this
			// one.
			comments.clear();
			comments.addAll(EngageCache.commentList);
			// `comments` is never null at this point, so a "200" answer always returns here after
			// posting the success redraw.
			if (comments != null)
			{
				Message msg = null;
				msg = handler.obtainMessage(1, 3, 3);
				handler.sendMessage(msg);
				return;
			}
		}
		addDataToDb();
	}

	/**
	 * Reads a page of the comments answer as the screen takes it: the comments, built as the
	 * placeholder of a sent one is, join the shared comment list (page 1 starts it afresh) and go
	 * with their count into the request's tag.
	 */
	@SuppressWarnings("unchecked")
	private static void readComments(Request2 request) {
		HashMap<String, Object> data = (HashMap<String, Object>) request.response.responseMap.get("data");
		// A missing data block, or a "comments" value that is not a list, yields an empty page.
		List<Object> entries = data != null && data.get("comments") instanceof List ? (List<Object>) data.get("comments") : new ArrayList<Object>();
		// The first parameter "1" marks page 1, which replaces the shared list instead of
		// extending it.
		if (request.parameters != null && "1".equals(request.parameters[0]))
			EngageCache.commentList.clear();
		ArrayList<MailThread> page = new ArrayList<MailThread>();
		for (Object o : entries) {
			HashMap<String, Object> entry = (HashMap<String, Object>) o;
			// Each field goes through String.valueOf, so a missing key becomes the text "null"
			// rather than a null.
			MailThread comment = new RequestFactory().createRequest(String.valueOf(entry.get("id")), String.valueOf(entry.get("body")),
					String.valueOf(entry.get("user_name")), "Android", String.valueOf(entry.get("created_at")),
					String.valueOf(entry.get("user_id")), "", false, 0, false);
			// the comment rows name and picture the author by senderName, as a feed's comments do
			comment.senderName = comment.sender;
			page.add(comment);
		}
		EngageCache.commentList.addAll(page);
		HashMap<String, Object> tag = new HashMap<String, Object>();
		tag.put("comments", page);
		// The total is the size of this page alone.
		tag.put("totalCommentCount", page.size());
		request.tag = tag;
	}

	private void setLoading(boolean val) {
	}

	private void deleteComment(MailThread fViewTag) {
		// The progress dialog is tagged "1", which intercept removes on the next response of any
		// kind.
		ProgressDialogHelper.addFragment(activityRef.get(), getString(StringResourceIds.processing_str), true, false, "1");
		setLoading(false);
		// On success intercept gets the comment id back in the request tag and removes it from
		// both lists.
		ApiRequests.deleteFileComment(fViewTag, (Interceptor2) activityRef.get(), docId);
	}

	/**
	 * Builds the reply's menu like showCommentMenu but without attachment items, and shows a
	 * dialog whenever there is at least one item.
	 */
	private void showReplyMenu(MailThread reply, View layout){
		Vector<String> itemList = new Vector<>();
		links = null;
		try {
			MailThread selectedCom = null;
			if (reply != null) {
				String commentId = reply.commentKey;
				TextView t = (TextView) layout.findViewById(ViewIds.comment_txt);
				extractLinks(t.getUrls());
				selectedCom = reply;
			}
			if(selectedCom != null){
				if (!isNewVersion && !selectedCom.linked)
					itemList.add(getString(StringResourceIds.str_like));
				if(!selectedCom.editable && reply.sender.equals(Engage.currentUserId))
					itemList.add(getString(StringResourceIds.str_edit));
				if(!isNewVersion && selectedCom.count != 0)
					itemList.add(getString(StringResourceIds.str_view_like));
				if (links != null && links.size() > 0)
					itemList.add(getString(StringResourceIds.str_view_link));

				// Delete is offered only on the user's own replies.
				if (selectedCom.sender != null && selectedCom.sender.equals(Engage.currentUserId)) {
					itemList.add(getString(StringResourceIds.str_delete_reply));
				}

				final String[] items = itemList.toArray(new String[itemList.size()]);
				if (items.length != 0) {
					showReplyActions(items, selectedCom);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void showDeleteDialog(MailThread commentId) {
		// The shared yes/no dialog is used as the delete confirmation, with the activity as its
		// click listener.
		deleteDialog = EngageUiUtils.createSignOutDialog(activityRef.get(), activityRef.get(), getString(StringResourceIds.str_delete),
			getString(StringResourceIds.delete_alert_are_you_sure_you) + " " + getString(StringResourceIds.comment) + "?");
		deleteDialog.setTitle(StringResourceIds.str_delete);
		// The comment rides on both buttons' tags; onClick reads it from the yes button to know
		// what to delete.
		deleteDialog.findViewById(ViewIds.signout_yes_btn_id).setTag(commentId);
		deleteDialog.findViewById(ViewIds.signout_no_btn_id).setTag(commentId);
		deleteDialog.setCancelable(true);
		deleteDialog.show();
	}

	private void showDeleteReplyDialog(MailThread replyId) {
		String message;
		// A reply asks about a reply; a top-level answer with answerCount 1 asks about one answer;
		// any other count shows the bare question.
		if (!replyId.parentId.equals("-1"))
		{
			message = getString(StringResourceIds.delete_alert_are_you_sure_you) + " " + getString(StringResourceIds.reply).toLowerCase() + "?";
		}
		else
		{
			if (replyId.answerCount != 1)
			{
				message = getString(StringResourceIds.delete_alert_are_you_sure_you);
			}
			else
			{
				message = getString(StringResourceIds.delete_alert_are_you_sure_you) + " " + getString(StringResourceIds.str_one_answer).toLowerCase() + "?";
			}
		}
		deleteDialog = EngageUiUtils.createSignOutDialog(activityRef.get(), activityRef.get(), getString(StringResourceIds.str_delete),
			message);
		deleteDialog.setTitle(StringResourceIds.str_delete);
		deleteDialog.findViewById(ViewIds.signout_yes_btn_id).setTag(replyId);
		deleteDialog.findViewById(ViewIds.signout_no_btn_id).setTag(replyId);
		deleteDialog.setCancelable(true);
		deleteDialog.show();
	}

	private void sendRefreshMessage(HashMap<String, Object> map){
		// Only a non-empty push map posts the redraw, which draws the held comments and fetches
		// nothing.
		if (map != null && map.size() > 0)
		{
			Message msg = handler.obtainMessage(2, -129, -129);
			handler.sendMessage(msg);
		}
	}

	private void showEmptyState(){
		findViewById(ViewIds.post_progress_large).setVisibility(View.GONE);
		findViewById(ViewIds.empty_list_label).setVisibility(View.VISIBLE);
	}

	private void showCommentReactions(MailThread reply){
		// Only reactionUsers is cleared here; the list opens as a plain start, with no result
		// expected.
		Vector<UserProfile> reactionUsers = EngageCache.reactionUsers;
		if (reactionUsers != null) {
			reactionUsers.clear();
			Intent intent = new Intent(activityRef.get(), ListMemberReactionListView.class);
			intent.putExtra("commentId", reply.commentKey);
			intent.putExtra("feedId", docId);
			intent.putExtra("parentCommentId", reply.parentId);
			intent.putExtra("from", 0);
			ArrayList<String> reactionCounts = new ArrayList<>();
			reactionCounts.add(String.valueOf(reply.count));
			reactionCounts.add(String.valueOf(reply.superLikeCount));
			reactionCounts.add(String.valueOf(reply.hahaCount));
			reactionCounts.add(String.valueOf(reply.yayCount));
			reactionCounts.add(String.valueOf(reply.wowCount));
			reactionCounts.add(String.valueOf(reply.sadCount));
			intent.putStringArrayListExtra("reactionCount", reactionCounts);
			isExternalLaunch = true;
			activityRef.get().startActivity(intent);
		}
	}

	/**
	 * Checks whether the post is of any type other than 4.
	 *
	 * @return boolean
	 */
	private boolean isStandardPostType(){
		return postType != 4;
	}

	/**
	 * position indexes into links, which is filled by extractLinks for the comment whose menu is
	 * open.
	 */
	private void openLink(int position) {
		if (links != null && links.size() > 0) {
			Intent intent = new Intent(activityRef.get(), LinkShare.class);
			intent.putExtra("link", links.get(position));
			isExternalLaunch = true;
			startActivity(intent);
		}
	}

	@Override
	public void loadMoreComments() {
		// Returns at once while a page request is outstanding, so scrolling cannot send the same
		// offset twice.
		if (loadingMore)
			return;
		// Pages hold 20 comments, and the offset is a 1-based page number. With 40 comments held,
		// the offset is 40/20+1 = 3. With 45 it is 45/20+1 = 3 as well, so comments held beyond
		// full pages, such as ones just posted, do not skip a page.
		int offset = (comments.size() / 20) + 1;
		// Set before sending; intercept clears it when the 370 answer arrives.
		loadingMore = true;
		ApiRequests.getFileComments((Interceptor2) activityRef.get(), docId, activityRef.get(), offset);
	}

	@SuppressWarnings("unchecked")
	@Override
	public Response2 intercept(Request2 request) {
		// The base class handles the response first; everything below only reacts to it.
		Response2 response = super.intercept(request);
		// The request code travels in the request's requestType, and every branch below
		// keys on it.
		int request_code = request.requestType;
		// Removed for every response so the delete progress dialog cannot outlive its request.
		ProgressDialogHelper.removeFragmentByTag(activityRef.get(), "1");
		// Cached responses are passed through with no UI change; only fresh answers update lists
		// or post messages.
		if (!response.fromCache) {
			if (request_code == 370)
				loadingMore = false;
			Message msg;
			if (response.isError) {
				String data = response.body;
				HashMap<String, Object> map;
				switch (request_code) {
					case 33:
						// a failed post removes the locally added placeholder comment again
						boolean flag = false;
						MailThread item = null;
						try {
							if(((HashMap<String, Object>)request.tag).containsKey("dummyComment")){
								item = (MailThread) ((HashMap<String, Object>)request.tag).get("dummyComment");
							}
							if(item != null) {
								// The placeholder is removed from both lists by its commentKey;
								// registerFlag tells the handler whether one was found.
								comments.remove(item.commentKey);
								EngageCache.commentList.remove(item.commentKey);
								flag = true;
							}
						} catch (Throwable th) {
							th.printStackTrace();
						}
						map = new HashMap<>();
						map.clear();
						map.put("errString", data);
						map.put("registerFlag", flag);
						msg = handler.obtainMessage(1, request_code, 4, map);
						break;
					case 123:
						// a failed like is taken back
						MailThread comment = selectedComment;
						comment.linked = false;
						comment.count--;
						map = new HashMap<>();
						map.clear();
						map.put("errString", data);
						map.put("feed", feed);
						msg = handler.obtainMessage(1, request_code, 4, map);
						break;
					default:
						msg = handler.obtainMessage(1, request_code, 4, data);
						break;
				}
			} else {
				switch (request_code) {
					case 9:
						// The tag carries the deleted comment's id; both lists drop it before the
						// redraw message.
						String id = (String) request.tag;
						if(id != null) {
							comments.remove(id);
							EngageCache.commentList.remove(id);
						}
						msg = handler.obtainMessage(1, request_code, 3);
						break;
					case 33:
						msg = handler.obtainMessage(1, 3, 3);
						break;
					case 290:
						// Mention search answers whose search text no longer matches the filter's
						// last query, ignoring case, are dropped, so a slow answer cannot replace
						// newer suggestions.
						String search = (String)((HashMap<String, Object>)request.tag).get("searchString");
						if(commentInput == null || commentInput.getAdapter() ==null ||
								((MentionAdapter2) commentInput.getAdapter()).filter == null)
							return response;
						CharSequence query = ((MentionAdapter2) commentInput.getAdapter()).filter.lastQuery;
						if(query ==null || !search.equalsIgnoreCase(query.toString()))
							return response;
						msg = handler.obtainMessage(1, request_code, 3);
						break;
					case 370:
						// readComments must run first, because handleCommentsResponse reads the
						// comments and count it puts in the tag.
						readComments(request);
						handleCommentsResponse(request);
						// Returns without a message here, since handleCommentsResponse posts its
						// own.
						return response;
					default:
						return response;
				}
			}
			handler.sendMessage(msg);
		}
		return response;
	}

	/**
	 * Handles the messages posted by the response and push callbacks.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		// what 1 carries request results, with arg1 the request code and arg2 4 for failure or 3
		// for success; what 2 carries a screen-state code in arg1.
		switch (msg.what) {
		case 1:
			String data;
			switch(msg.arg2){
				case 4:
					// A map payload comes from requests 33 and 123; a plain string is any other
					// error body.
					if(msg.obj instanceof HashMap<?, ?>)
					{
						HashMap<String, Object> map = (HashMap<String, Object>)msg.obj;
						switch (msg.arg1) {
							case 123:
								data = (String) map.get("errString");
								// Redrawn so the like rolled back in intercept shows before the
								// error toast.
								updateCommentList(comments);
								if (data != null && data.trim().length() > 0) {
									ToastUtil.showToast(activityRef.get(), data, Toast.LENGTH_SHORT);
								}
								break;
							case 33:
								data = (String) map.get("errString");
								boolean registerFlag = (Boolean)map.get("registerFlag");
								if(registerFlag) {
									setLoading(true);
								}
								if (data != null && data.trim().length() > 0) {
									ToastUtil.showToast(activityRef.get(), data, Toast.LENGTH_SHORT);
								}
								if(commentAdapter==null)
									break;
								commentAdapter.notifyDataSetChanged();
								break;
						}
					}else{
						// A string error hides the large spinner, so a failed first page does not
						// leave it spinning.
						findViewById(ViewIds.post_progress_large).setVisibility(View.GONE);
						data = (String) msg.obj;
						if (data != null && data.trim().length() > 0)
						{
							ToastUtil.showToast(activityRef.get(), data, Toast.LENGTH_SHORT);
						}
					}
					break;
				case 3:
					// Cleared before showCommentsList runs, otherwise a held list with
					// postRefreshed set would fetch page 1 again and post this message again, over
					// and over.
					postRefreshed = false;
					if(!comments.isEmpty()) {
						showCommentsList();
					}else
						showEmptyState();

					// Stops the pull-to-refresh spinner after any successful request, not only
					// after a refresh.
					swipeRefreshLayout.setRefreshing(false);
					if(msg.arg1 == 290) {
						if (mentionAdapter != null) {
							if (mentionAdapter.filter != null) {
								// After a mention search the suggestions are rebuilt from every
								// cached colleague and team, and hasResults is reset on the
								// filter.
								mentionAdapter.filter.hasResults = false;
							}
							mentionAdapter.updateItems(MentionMultiAutoCompleteTextView.buildAllItems(ColleagueCache.allColleagues, new Vector<MediaAlbum>(TeamsCache.allTeams), activityRef.get()));
						}
					}
					break;
			}
			break;

		case 2:
			switch (msg.arg1) {
			case 403:
				// 403 and -129 both redraw from the held comments without fetching.
				updateCommentList(comments);
				break;
			case 4:
				showEmptyState();
				break;
			case -129:
				updateCommentList(comments);
				break;
			case 123:
			case 219:
				if(commentAdapter==null)
					break;
				if(selectedComment != null){
					// Posted by onErrorCode with status 123 or 219; the adapter is told the
					// selected comment's key.
					commentAdapter.openProfileById(selectedComment.commentKey);
				}
				break;
			case -131:
				// Hides the footer only when every page is in; a stale -131 after a refresh that
				// found more does nothing.
				if(commentAdapter==null || !allCommentsLoaded)
					break;
				if (Engage.feedMode.equalsIgnoreCase("NTO"))
					commentAdapter.setFooterVisible(false);
				else
					commentAdapter.setLoadMoreVisible(false);
				commentAdapter.notifyDataSetChanged();
				break;
			}
			break;
		}
	}

	@Override
	public void onDataUpdated(NetworkRequest networkRequest) {
	}

	@Override
	public void onCommentAction(Object object, int navigationId, View anchorView) {
		// Adapter callback for a top-level comment row; navigationId is the id of the tapped view.
		MailThread thread = (MailThread)object;
		selectedComment = thread;
		if(navigationId == ViewIds.comment_like_txt) {
			if(isNewVersion) {
				toggleCommentMenu(thread, anchorView);
			}else{
				// On older servers an already liked comment is not liked again.
				if(!thread.linked)
					likeComment(thread);
			}
		}else if(navigationId == ViewIds.comment_edit_txt){
			editComment(thread);
		}else if(navigationId == ViewIds.comment_delete_txt){
			showDeleteDialog(thread);
		}
		else if(navigationId == ViewIds.comment_reply_txt){
			// Reply opens ShareScreen in the same mode as the compose icon, with this comment's
			// key as the one replied to.
			Intent intent = new Intent(activityRef.get(), ShareScreen.class);
			intent.putExtra("docId", docId);
			intent.putExtra("shareValue", 207);
			intent.putExtra("feedId", "");
			intent.putExtra("commentId", selectedComment.commentKey);
			intent.putExtra("data", "");
			intent.putExtra("projectId", projectId);
			isExternalLaunch = true;
			startActivity(intent);
		}
		else{
			// Any other tap on the row opens the long comment menu anchored at the view.
			showCommentMenu(thread, anchorView);
		}
	}
	@Override
	public void onReactionSelected(String text, ReactionView.Reaction reaction) {
		// A bare View carries the reaction's extras because applyReaction reads its data from a
		// view tag.
		View view = new View(activityRef.get());
		switch (text) {
			case "Like":
				view.setTag(reaction.getExtras());
				applyReaction(view, "Like");
				break;
			// The popup label "Super\nLike" holds a line break, and "HaHa" differs in case from
			// the API name "Haha", so labels are mapped here to names.
			case "Super\nLike":
				view.setTag(reaction.getExtras());
				applyReaction(view, "SuperLike");
				break;
			case "HaHa":
				view.setTag(reaction.getExtras());
				applyReaction(view, "Haha");
				break;
			case "Yay":
				view.setTag(reaction.getExtras());
				applyReaction(view, "Yay");
				break;
			case "Wow":
				view.setTag(reaction.getExtras());
				applyReaction(view, "Wow");
				break;
			case "Sad":
				view.setTag(reaction.getExtras());
				applyReaction(view, "Sad");
				break;
		}
		// Dismissed for every label, including one that matches no case and applies nothing.
		actionPopup.dismiss();
	}
	@Override
	public void onCommentMenuAction(Object object, int navigationId, View anchorView) {
		// Adapter callback for a reply row; it dispatches like onCommentAction but deletes through
		// the reply dialog and falls back to the reply menu.
		MailThread thread = (MailThread)object;
		selectedComment = thread;
		if(navigationId == ViewIds.comment_like_txt) {
			if(isNewVersion) {
				toggleCommentMenu(thread, anchorView);
			}else{
				likeComment(thread);
			}
		}else if(navigationId == ViewIds.comment_edit_txt){
			editComment(thread);
		}else if(navigationId == ViewIds.comment_delete_txt){
			showDeleteReplyDialog(thread);
		}else{
			showReplyMenu(thread, anchorView);
		}
	}

	@Override
	public void onPush(HashMap<String, Object> values) {
		Log.d(logTag, "gotPush - begin -" + values);

		if (values != null && values.size() > 0)
		{
			// Pushes with a "code" post message -138 with the push text only for the four codes
			// listed; others are ignored.
			if (values.containsKey("code")) {
				String code = (String)values.get("code");
				if (code.equals("MSSUB_001") || code.equals("MSSUB_002") || code.equals("ERR_001") || code.equals("ERR_002")) {
					String errString = (String) values.get("text");
					Message msg = handler.obtainMessage(2, -138, -138, errString);
					handler.sendMessage(msg);
				}
			} else if (values.containsKey("pushType")) {
				// Any push with a pushType resets Engage.lastPushType to 0 before it is handled.
				Engage.lastPushType = 0;
				int pushType = (Integer) values.get("pushType");

				switch (pushType) {
					case 3:
						String postId = "" + values.get("feedId");
						// falls through
					case 4:
						if (fragment != null && fragment.isVisible()) {
							fragment.dismiss();
						}
						// A missing feedId becomes the text "null", which does not match a
						// document id.
						postId = "" + values.get("feedId");

						if (docId.equals(postId))
							sendRefreshMessage(values);
				}
			}
		}
	}

	@Override
	public void onNotified(String notificationMessage) {
	}

	@Override
	public void onErrorCode(int status) {
		Message msg;
		// With no held list, an empty shared list, or a status other than 8 with equal sizes, only
		// a message is posted: the status itself for 403, 123 and 219, -129 otherwise. Status 8
		// with a non-empty shared list always takes the other path and copies it first, for
		// example 5 held and 7 shared.
		if (comments == null || EngageCache.commentList.isEmpty() ||
				(status != 8 && comments.size() == EngageCache.commentList.size()))
		{
			switch (status) {
			case 403:
			case 123:
			case 219:
				msg = handler.obtainMessage(2, status, status);
				break;
			default:
				msg = handler.obtainMessage(2, -129, -129);
				break;
			}
		} else {
			comments.clear();
			comments.addAll(EngageCache.commentList);
			msg = handler.obtainMessage(2, -129, -129);
		}

		handler.sendMessage(msg);
	}

	/**
	 * Called once the service has started.
	 */
	@Override
	public void onServiceStarted()
	{
		Log.d(logTag, "onServiceStartCompleted : BEGIN ");
		// Layout setup must come before showCommentsList, which finds its progress and empty views
		// by id.
		super.onServiceStarted();
		storeRecentModels();
		openGalleryPicker();
		PushService objService = PushService.getInstance();
		if (objService != null) {
			// Registers for pushes here as well, because onStart may have run before the service
			// existed.
			objService.setMessageListener(activityRef.get());
		}
		Log.d(logTag, "onServiceStartCompleted : END");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Code 1 is the compose screen opened from onClick; when the shared list has grown, for
		// example 10 held and 11 shared, the held list is replaced by it.
		if(requestCode == 1) {
			if (comments.size() != EngageCache.commentList.size()
					&& EngageCache.commentList.size() > comments.size()) {
				comments.clear();
				comments.addAll(EngageCache.commentList);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);

	}

	@Override
	public void onCancel(DialogInterface dialog) {

	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id){
		// The group position indexes EngageCache.commentList; clicks are ignored while feed is
		// set, for group -1, and for a child index past the group's replies.
		if(feed != null || groupPosition == -1 || EngageCache.commentList.get(groupPosition).children.size() <= childPosition)
			return false;
		selectedComment = EngageCache.commentList.get(groupPosition);
		if (v.getId() == ViewIds.comment_like_txt) {

			if (selectedComment.children != null && selectedComment.children.size() > 0) {
				MailThread reply = selectedComment.children.get(childPosition);
				if(!reply.linked) {
					likeComment(reply);
				}
			}

		} else if (v.getId() == ViewIds.comment_edit_txt) {

			if (selectedComment.children != null && selectedComment.children.size() > 0) {
				editComment(selectedComment.children.get(childPosition));
			}

		}else if(v.getId() == ViewIds.comment_delete_txt){
			if (selectedComment.children != null && selectedComment.children.size() > 0) {
				showDeleteReplyDialog(selectedComment.children.get(childPosition));
			} 
		}else
			showReplyMenu(EngageCache.commentList.get(groupPosition).children.get(childPosition), v);
		// Always returns false, so the click is never marked handled.
		return false;
	}

	@Override
	public void onClick(View v) {
		// Yes deletes the comment carried in the button's tag, then closes the dialog; no only
		// closes it.
		if (v.getId() == ViewIds.signout_yes_btn_id) {
			MailThread fViewTag = (MailThread) v.getTag();
			deleteComment(fViewTag);
			if (deleteDialog != null)
			{
				deleteDialog.dismiss();
			}
		}
		else if (v.getId() == ViewIds.signout_no_btn_id)
		{
			if (deleteDialog != null)
			{
				deleteDialog.dismiss();
			}
		}

		// This chain runs apart from the dialog one, and the reaction chain below runs for every
		// click, so any click not on a reaction view also reaches super.onClick.
		if (v.getId() == ViewIds.send_comment) {
			// Mention spans are flattened to plain text before sending.
			String text = EngageUiUtils.spansToPlainText(commentInput.getText());

			// Each send decrements the shared counter, so placeholders in one session get distinct
			// keys that a failed post can remove by.
			String id = String.valueOf(--AppConstants.invalidIndexA);
			String timeStamp = String.valueOf(System.currentTimeMillis());
			MailThread object = new RequestFactory().createRequest(id, text, Engage.currentUserName, "Android", timeStamp,
					Engage.currentUserId, Engage.currentUser.email, false, 0, false);
			// its row names and pictures the user by senderName, as the listed comments do
			object.senderName = object.sender;
			// NTO mode lists newest first, so the placeholder goes on top; other modes append it.
			if (Engage.feedMode.equalsIgnoreCase("NTO"))
				comments.insertElementAt(object, 0);
			else
				comments.add(object);
			// Added to the shared list too, so rebuilding from it after a page keeps the
			// placeholder.
			EngageCache.commentList.add(object);

			updateCommentList(comments);
			// The placeholder goes with the request; on failure intercept looks for it under
			// "dummyComment" in the tag and removes it.
			ApiRequests.postFileComment((Interceptor2) activityRef.get(), docId, text, null, null, object, null, activityRef.get());
			// Clearing the input also disables the send button through the text watcher.
			commentInput.setText("");
		}
		else if (v.getId() == ViewIds.compose_icon_layout || v.getId() == ViewIds.compose_icon) {
				Intent intent = new Intent(activityRef.get(), ShareScreen.class);
				intent.putExtra("docId", docId);
				intent.putExtra("data", EngageUiUtils.spansToPlainText(commentInput.getText()));
				intent.putExtra("shareValue", 207);
				intent.putExtra("fromReader", true);
				intent.putExtra("projectId", projectId);
				isExternalLaunch = true;
				// Request code 1 makes onActivityResult adopt any comments the compose screen
				// added to the shared list.
				startActivityForResult(intent, 1);
				commentInput.setText("");
			}
			if (v.getId() == ViewIds.reaction_like_action) {
				applyReaction(v, "Like");
			} else if (v.getId() == ViewIds.reaction_superlike_action) {
				applyReaction(v, "SuperLike");
			} else if (v.getId() == ViewIds.reaction_haha_action) {
				applyReaction(v, "Haha");
			} else if (v.getId() == ViewIds.reaction_yay_action) {
				applyReaction(v, "Yay");
			} else if (v.getId() == ViewIds.reaction_wow_action) {
				applyReaction(v, "Wow");
			} else if (v.getId() == ViewIds.reaction_sad_action) {
				applyReaction(v, "Sad");
			} else if (v.getId() == ViewIds.reaction_count_total || v.getId() == ViewIds.reaction_like_img) {
				openReactionList(v, "Like");
			} else if (v.getId() == ViewIds.reaction_superlike_img) {
				openReactionList(v, "SuperLike");
			} else if (v.getId() == ViewIds.reaction_haha_img) {
				openReactionList(v, "Haha");
			} else if (v.getId() == ViewIds.reaction_yay_img) {
				openReactionList(v, "Yay");
			} else if (v.getId() == ViewIds.reaction_wow_img) {
				openReactionList(v, "Wow");
			} else if (v.getId() == ViewIds.reaction_sad_img) {
				openReactionList(v, "Sad");
			} else {
				super.onClick(v);
			}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.d(logTag, "onCreate() - start");
		super.onCreate(savedInstanceState);
		// Must come first, since everything below and storeRecentModels call activityRef.get().
		activityRef = new WeakReference<>(this);
		// Versions are compared by EngageUtils.compareVersions. At "12.92" or above, likes use the
		// reaction popup, and the plain like and view-like menu items are hidden.
		isNewVersion = EngageUtils.compareVersions(getSharedPreferences(AppConstants.pulsePrefName, 0).getString
				("mangoapps_current_version", "0.0"), "12.92") > -1;

		restoreOcState();
		// Cleared so a comment from an earlier visit is not taken as active.
		EngageCache.activeComment = null;

		// When the service is not running yet, onServiceStarted does the layout setup instead.
		if (PushService.running) {
			storeRecentModels();
		}

		Log.d(logTag, "onCreate() - end");
	}

	@Override
	protected void onDestroy(){
		super.onDestroy();
		Log.d(logTag, " onDestroy() - start() ");
		// After this, activityRef.get() returns null, which the alive checks in showCommentsList
		// and showKeyboardForComment look for.
		activityRef.clear();
		Log.d(logTag, " onDestroy() - end() ");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.d(logTag, "onKeyDown() - start " + keyCode);
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Sets the comment-count result before the default handling closes the screen.
			restoreRecentModels();
		}
		else if(keyCode == KeyEvent.KEYCODE_SEARCH)
		{
			isExternalLaunch = true;
		}
		Log.d(logTag, "onKeyDown() - end");
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			restoreRecentModels();
			finish();
			return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.d(logTag, " onPause() - start() ");
		Log.d(logTag, " onPause() - end() ");
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Returning false keeps the options menu from showing.
		return false;
	}

	@Override
	protected void onResume() {
		Log.d(logTag, "onResume() - start() ");

		super.onResume();
		// Each resume redraws or refetches, so coming back from an edit, which set postRefreshed,
		// loads page 1 again.
		openGalleryPicker();
		Log.d(logTag, "onResume() - end() ");
	}

	@Override
	protected void onStart() {
		super.onStart();
		Log.d(logTag, "onStart() - start() ");

		PushService objService = PushService.getInstance();
		if (objService != null) {
			// Push messages reach this screen only between onStart and onStop.
			objService.setMessageListener(activityRef.get());
		}
		Log.d(logTag, "onStart() - end() ");
	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.d(logTag, " onStop() - start() ");

		PushService objService = PushService.getInstance();
		if (objService != null) {
			objService.removeMessageListener(activityRef.get());
		}
		Log.d(logTag, " onStop() - end() ");
	}

	@Override
	public void onRefresh() {
		// Without a network the spinner is stopped at once and nothing is sent; with one,
		// postRefreshed forces a page-1 fetch even when comments are held.
		if(EngageUtils.isNetworkConnected(getApplicationContext())){
			postRefreshed = true;
			showCommentsList();

		}else{
			swipeRefreshLayout.setRefreshing(false);
		}
	}
	@Override
	public void startActivity(Intent intent) {
		boolean isDeepLink = false;
		// Link taps in a text view send ACTION_VIEW with the app's own package as the browser
		// application id, so such links go to DeepLinkHandler first.
		if (TextUtils.equals(intent.getAction(), Intent.ACTION_VIEW)) {
			String applicationId = intent
					.getStringExtra("com.android.browser.application_id");
			String ourPackageName = getApplicationContext().getPackageName();
			if (TextUtils.equals(ourPackageName, applicationId)) {
				DeepLinkHandler handler = new DeepLinkHandler(activityRef
						.get(), intent);
				isDeepLink = handler.handleLink();
			}
		}
		/*
		 * start activity as per normal behavior or for NON DEEP-LINK
		 */
		if (!isDeepLink) {
			super.startActivity(intent);
		}
	}
}
