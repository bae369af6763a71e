package com.ms.engage.ui;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;
import com.ms.engage.Engage;
import com.ms.engage.R;
import com.ms.engage.callback.InitCallback;
import com.ms.engage.callback.MapResultCallback;
import com.ms.engage.model.ColleagueCache;
import com.ms.engage.model.FeedItem;
import com.ms.engage.model.GroupChat;
import com.ms.engage.model.MailThread;
import com.ms.engage.model.MediaAlbum;
import com.ms.engage.model.TeamsCache;
import com.ms.engage.model.UnreadCounts;
import com.ms.engage.reactactivity.RoosterReactActivity;
import com.ms.engage.utils.EngageUiUtils;
import com.ms.engage.utils.EngageUtils;
import com.ms.engage.utils.StatusUtils;
import com.ms.engage.widget.ArrowPopupWindow;
import com.ms.engage.widget.HeaderBarManager;
import com.ms.engage.widget.MentionMultiAutoCompleteTextView;
import com.ms.engage.widget.ToastUtil;
import com.ms.engage.widget.mention.MentionListener;
import com.ms.engage.widget.piechart.ChartHighlight;
import com.ms.engage.widget.piechart.ChartSlice;
import com.ms.engage.widget.piechart.ChartValue;
import com.ms.engage.widget.piechart.PieChartListener;
import com.ms.engage.widget.reactions.ReactionView;
import com.ms.engage.widget.recycler.EmptyRecyclerView;
import com.ms.engage.widget.recycler.LoadMoreListener;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Vector;

@SuppressLint({"ResourceAsColor", "NewApi"})
public class FeedDetailsView extends ActivityBase
		implements View.OnClickListener, DialogInterface.OnCancelListener, View.OnFocusChangeListener,
		MapResultCallback, InitCallback, ExpandableListView.OnChildClickListener,
		SwipeRefreshLayout.j_2, PieChartListener, LoadMoreListener, MentionListener,
		ReactionView.OnReactionListener {

	private static final String TAG = FeedDetailsView.class.getSimpleName();
	private ArrowPopupWindow bottomSheetDialog;
	private EmptyRecyclerView recyclerView;
	private View headerView;
	private String defaultErrorMessage = "";
	private int feedPosition;
	public FeedItem feedItem;
	private String feedId;
	private boolean isDirectMessage;
	private boolean forceReload = false;
	// -1 means no server comment offset is known yet.
	private int commentStartIndex = -1;
	private boolean canFlag = false;
	private AttachmentsDialogFragment dialogFragment;
	private MailThread selectedComment;
	private CommentAdapter commentAdapter;
	private MentionAdapter2 feedAdapter;
	WeakReference<FeedDetailsView> activityRef;
	private boolean isDetailsLoaded = false;
	private static String logTag = "FDV";
	private ChartSlice chartSlice = null;
	private HeaderBarManager actionSheet;

	private boolean fromLink;

	private SwipeRefreshLayout swipeRefresh;

	// A span of the given type whose click does nothing.
	public class EmptyClickSpan extends ActionSpan {

		public EmptyClickSpan(int spanType) {
			super(spanType);
		}

		@Override
		public void onClick2(View widget) {
		}
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			int action = msg.arg1;
			if (action == 7 || action == 88 || action == 99 || action == 44 || action == 128 || action == 130
					|| action == 129 || action == 131 || action == 321 || action == 322 || action == 333
					|| action == 334 || action == 84 || action == 367) {
				// Only statuses 3 and 4 are handled for this group of actions; any other arg2 is
				// ignored. Status 3 is handled first, then status 4 below.
				if (msg.arg2 != 4) {
					if (msg.arg2 != 3) {
						return;
					}
					// Result code 7 carries the feedId back to the caller and the screen closes.
					// An open attachments dialog is dismissed first.
					if (action == 7 || action == 367) {
						if (msg.obj != null && !("" + msg.obj).isEmpty()) {
							ToastUtil.showToast(activityRef.get(), "" + msg.obj, 0);
						}
						if (dialogFragment != null && dialogFragment.Z()) {
							dialogFragment.u0();
						}
						Intent intent = new Intent();
						intent.putExtra("feedId", feedId);
						setResult(7, intent);
						isExternalLaunch = true;
						finish();
						return;
					}
					// These branches test the stored feedPosition field, not the incoming action.
					if (feedPosition == 88) {
						if (msg.obj != null) {
							ProgressDialogHelper.dismissProgress(activityRef.get(), "1");
							HashMap map = (HashMap) msg.obj;
							// The feed is removed from FeedCache only after the user confirms the
							// dialog, and its cleanup runs first when needsCleanup is set.
							if (map.containsKey("success") && map.containsKey("message") && (Boolean) map.get("success")) {
								EngageUiUtils.showMessageDialog(this, (dialog, which) -> {
									if (this.feedItem.needsCleanup) {
										cleanupFeed();
									}
									com.ms.engage.model.FeedCache.getInstance().removeFeed(feedId);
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
					if (feedPosition == 99) {
						if (msg.obj != null) {
							ProgressDialogHelper.dismissProgress(activityRef.get(), "1");
							HashMap map = (HashMap) msg.obj;
							if (map.containsKey("success") && map.containsKey("message")) {
								((Boolean) map.get("success")).booleanValue();
							}
						}
						return;
					}
					if (feedPosition == 128) {
						refreshGroupInfo();
						return;
					}
					if (feedPosition == 472) {
						setupToolbar();
						return;
					}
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
					if (msg.obj instanceof HashMap) {
						HashMap map = (HashMap) msg.obj;
						if (map.containsKey("serverCommentsSize")) {
							commentStartIndex = (Integer) map.get("serverCommentsSize");
						}
					}
					updateCommentCount("");
					return;
				}

				// For status 4 the bookmark icon is rebound from the screen's current feed, not
				// from msg.obj.
				if (msg.arg1 == 44) {
					hideBookmarkIcon(feedItem);
					setupToolbar();
					return;
				}

				// For status 4, msg.obj must be a HashMap holding "feed". The local feedId shadows
				// the field and stays empty when the map has no "feedId" key.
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

				if (feedPosition == 129 || feedPosition == 333 || feedPosition == 334) {
					updateStatusLayout(feed.kindCode);
					showComments(feed.comments);
				} else if (feedPosition == 321 || feedPosition == 322) {
					showComments(feed.comments);
				} else if (feedPosition == 130) {
					// This looks up the feedId read from the message map, not the screen's own
					// feedId field.
					FeedItem item = com.ms.engage.model.FeedCache.getInstance().findItem(feedId);
					// The RSVP label is only rewritten when the current user is not the author of
					// the feed.
					if (!Engage.currentUserId.equalsIgnoreCase(item.fromId)) {
						((TextView) headerView.findViewById(R.id.rsvp_btn)).setText(EngageUtils.getRsvpLabel(feed.endStatus, activityRef.get()));
						updateRsvpButton();
					}
				} else if (feedPosition == 128 && EngageUiUtils.isActivityAlive(activityRef.get())) {
					bindGroupImage(feed.kind);
				}
				return;
			}
			// Only status 4 is acted on. Comments are restored before the adapter is told to
			// refresh.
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
				commentAdapter.h();
				return;
			}
			// Like results rebind the controls on both statuses. Only status 3 also shows the
			// error text. In both cases msg.obj must hold "feed".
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
			if (action != 525 && action != 526) {
				if (action == 123 || action == 319 || action == 219) {
					if (msg.arg2 == 4) {
						// roll the comment back on failure
						if (commentAdapter != null && selectedComment != null) {
							commentAdapter.restoreComment(selectedComment.key);
						}
						String errString = (String) ((HashMap) msg.obj).get("errString");
						if (errString != null && errString.trim().length() > 0) {
							ToastUtil.showToast(activityRef.get(), errString, 0);
						}
					}
					return;
				}
				// The local feedItem shadows the field. The error toast shows only for status 4,
				// and the comment count is refreshed unless the kind is "O".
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
				if (action == 136) {
					if (!EngageUiUtils.isActivityAlive(activityRef.get()))
						return;

					// The toolbar is built here only if it has not been set up yet.
					if (actionSheet == null)
						setupToolbar();

					if (swipeRefresh != null)
						swipeRefresh.setRefreshing(false);

					// push response successful
					feedItem = com.ms.engage.model.FeedCache.getInstance().findItem(feedId);
					Log.d(logTag, "_________________PUSH TEST RESPONSE SUCCESSFUL,FEED ID:" + feedId);

					// The push response can arrive after the feed has left the cache. In that case
					// the screen reports it as unavailable and closes.
					if (feedItem == null) {
						Log.d("FEED DETAILS", "_________________PUSH TEST RESPONSE SUCCESSFUL,FEED NOT PRESENT IN CACHE,CALL FINISH");
						ToastUtil.showToast(activityRef.get(), getString(R.string.feed_details_unavailable), 0);
						isExternalLaunch = true;
						finish();
						return;
					}
					Log.d(logTag, "_________________PUSH TEST RESPONSE SUCCESSFUL,FEED PRESENT IN CACHE");
					// When the server reports more replies than are held locally,
					// commentStartIndex goes back to -1 so comments are not resumed from a stale
					// offset.
					if (feedItem.replyCount2 > feedItem.comments.size())
						commentStartIndex = -1;
					// If the details cannot be bound, nothing below runs, so unread counters are
					// not touched.
					if (!setFeedDetailsData2())
						return;
					showPrivacyPolicyIfNeeded();
					linkifyFeedText();

					// Unread counters are only decremented when the screen was not opened from a
					// link, and never below zero. Group chats adjust unreadFeeds and refresh their
					// status; other feeds adjust unreadPosts and are removed by map.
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

					// Feeds of kind "O" keep the comment list hidden.
					if (feedItem.kindCode != null && !feedItem.kindCode.equalsIgnoreCase("O")) {
						recyclerView.setVisibility(View.VISIBLE);
					}
					return;
				}
				if (action == 290) {
					if (feedAdapter != null) {
						MentionAdapter2.MentionFilter mentionFilter = feedAdapter.mentionFilter;
						if (mentionFilter != null) {
							mentionFilter.isActive = false;
						}
						// The filter is switched off before the suggestions are replaced with all
						// colleagues plus a copy of the team list.
						feedAdapter.updateItems(MentionMultiAutoCompleteTextView.buildAllItems(ColleagueCache.allColleagues, new Vector<MediaAlbum>(TeamsCache.teamList), activityRef.get()));
					}
					return;
				}
				if (action != 343) {
					return;
				}
				// An already-acknowledged post goes straight to sharing instead of showing the
				// message. The action sheet update and the privacy check run whatever the status.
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
					actionSheet.h();
				showPrivacyPolicyIfNeeded();
				return;
			}

			// Actions 525 and 526 land here. Progress is dismissed for every status, but only
			// status 3 goes on to read the result map.
			ProgressDialogHelper.dismissProgress(activityRef.get(), "1");
			EngageUtils.isBoxEnabled(activityRef.get());

			if (msg.arg2 != 3)
				return;

			HashMap map = (HashMap) msg.obj;
			if (map.containsKey("message")) {
				String message = (String) map.get("message");

				if (message != null && !message.isEmpty() && map.containsKey("success")) {
					// A failed result that carries a message opens the approval dialog; a
					// successful one only shows a toast.
					if (!(Boolean) map.get("success")) {
						showApprovalDialog(message, Boolean.valueOf(true));
					} else
						ToastUtil.showToast(activityRef.get(), message, 0);
				}
			}

			// refreshViews at the end of the method is reached only when "success" is present and
			// true.
			if (!map.containsKey("success") || !(Boolean) map.get("success"))
				return;
		} else {
			if (msg.what != 2)
				return;

			int action = msg.arg1;
			// Only the note path returns here. After the event screen is started and finish() is
			// called, execution still falls through to handlePushIntent and the nav refresh below.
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
					bottomNavAdapter.h();
				return;
			}
			if (action == -204) {
				setupToolbar();
				handlePushIntent();
				if (bottomNavAdapter != null)
					bottomNavAdapter.h();
				return;
			}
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
			if (action == -138) {
				ToastUtil.showToast(activityRef.get(), (String) msg.obj, 1);
				// Each call toasts msg.obj, and the default message is added only on every second
				// call. With the counter at 0 it becomes 1 and one toast shows; with it at 1 it
				// resets to 0 and two toasts show.
				int noOfRetry = Engage.restartAttempts;
				if (noOfRetry > 0) {
					Engage.restartAttempts = 0;
					ToastUtil.showToast(activityRef.get(), defaultErrorMessage, 1);
				} else {
					Engage.restartAttempts = noOfRetry + 1;
				}
				return;
			}
			if (action == -139) {
				bindProfileHeader();
				return;
			}
			if (action == -135) {
				if (msg.arg2 == 2) {
					StatusUtils.handleStatus(activityRef.get());
				}
				return;
			}
			if (action == -140) {
				FeedItem feed = (FeedItem) msg.obj;
				if (EngageUiUtils.isActivityAlive(activityRef.get()) && !Engage.currentUserId.equalsIgnoreCase(feed.fromId)) {
					((TextView) headerView.findViewById(R.id.rsvp_btn)).setText(EngageUtils.getRsvpLabel(feed.endStatus, activityRef.get()));
				}
				return;
			}
			if (action == -141) {
				FeedItem feed = (FeedItem) msg.obj;
				if (EngageUiUtils.isActivityAlive(activityRef.get())) {
					bindGroupImage(feed.kind);
				}
				return;
			}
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
			if (action == 403) {
				if (commentAdapter != null) {
					restoreComments();
					commentAdapter.h();
				}
				updateCommentViews();
				return;
			}
			if (action == -132) {
				if (commentAdapter != null) {
					restoreComments();
					commentAdapter.h();
				}
				updateCommentViews();
				if (isDirectMessage)
					bindToUsers();
				return;
			}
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
			if (refreshType == 63) {
				if (bottomNavAdapter != null)
					bottomNavAdapter.h();
				if (feedItem == null)
					return;
				bindLikeControls(feedItem.kindCode);
				return;
			}
			if (refreshType == 220) {
				if (feedItem == null)
					return;
				setupToolbar();
				bindToUsers();
				showComments(feedItem.comments);
				updateCommentCount("");
				return;
			}
			if (refreshType == 323) {
				// forceReload is set even when no feed is loaded yet.
				forceReload = true;

				if (feedItem == null)
					return;
				showComments(feedItem.comments);
				updateCommentCount("");
				return;
			}
			if (refreshType == 527) {
				refreshContent();
				return;
			}
			// Refresh types 6 and 342 change nothing here, and 136 is left to the push handling
			// above. Any other type rebinds recipients for direct messages and rechecks the
			// privacy policy.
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

			ProgressDialogHelper.dismissProgress(activityRef.get(), "1");
			// Types 572 and 573 swap the blocking progress dialog for the pull-to-refresh spinner.
			swipeRefresh.setRefreshing(true);
		}
		// Only two paths reach this line: actions 525/526 with success true, and refresh type
		// 572/573.
		refreshViews();
	}

	@Override
	public void onValueSelected(ChartValue value, ChartHighlight highlight) {
		// The selected value must be a ChartSlice, and its value selects which poll comments open.
		chartSlice = (ChartSlice) value;
		openPollComments("" + chartSlice.getValue());
		Log.e(TAG, "onValueSelected: " + chartSlice.getValue());
	}

	@Override
	public void onCommentActionClicked(Object data, int action, View view) {
		// The tapped comment is remembered before dispatching, so later server responses for
		// delete, edit or like act on it.
		selectedComment = (MailThread) data;
		if (action == R.id.comment_like_txt) {
			if (this.feedItem != null && this.feedItem.comments != null && feedItem.comments.size() > 0) {
				// The view tag holds the string resource id when no reaction has been chosen yet;
				// in that case the picker opens instead of toggling a like.
				if (view.getTag() != null && view.getTag().equals(R.string.str_add_a_reaction)) {
					showCommentPopup(this.selectedComment, view);
				} else {
					// Linked comments are not toggled by a plain tap.
					if (!this.selectedComment.linked) {
						refreshCommentItem(this.selectedComment);
					}
				}
			}
		} else if (action == R.id.comment_edit_txt) {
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
			// Reply does not require loaded comments, unlike the other actions.
			shareComment();
		}
	}

	@Override
	public void onReactionSelected(String name, ReactionView.Reaction extras) {
		// The throwaway view only carries the reaction extras as its tag into handleFeedTagAction.
		View view = new View(this.getApplicationContext());

		// Cases match the display labels. "Super\nLike" is sent as "SuperLike" and "HaHa" as
		// "Haha"; unknown labels send nothing, but the sheet is still dismissed.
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

	@Override
	public void onCommentActionLongClicked(Object data, int action, View view) {
		// Long presses require only a feedId and a comment, not loaded comments.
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
}
