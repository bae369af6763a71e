package com.ms.engage.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;
import app.network.Request2;
import app.network.Response2;
import com.ms.engage.AnimationIds;
import com.ms.engage.ColorResources;
import com.ms.engage.Engage;
import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.callback.InitCallback;
import com.ms.engage.callback.MapResultCallback;
import com.ms.engage.model.EngageCache;
import com.ms.engage.model.FeedCache;
import com.ms.engage.model.FeedItem;
import com.ms.engage.model.FileItem;
import com.ms.engage.model.GroupChat;
import com.ms.engage.model.MailThread;
import com.ms.engage.utils.ApiRequests;
import com.ms.engage.utils.DateTimeUtils;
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
import java.util.ArrayList;
import java.util.HashMap;

@SuppressLint({"ResourceAsColor", "NewApi"})
public class FeedDetailsView extends ActivityBase implements View.OnClickListener
		, DialogInterface.OnCancelListener,
        View.OnFocusChangeListener, MapResultCallback, InitCallback, ExpandableListView.OnChildClickListener, SwipeRefreshLayout.j_2, PieChartListener, LoadMoreListener,
        MentionListener,
        ReactionView.OnReactionListener {
	private static String logTag = "FDV";

    // Ten pie slice colours, in slice order.
    public static final int[] pieColors = {ColorResources.pie_c1, ColorResources.pie_c2, ColorResources.pie_c3,
            ColorResources.pie_c4, ColorResources.pie_c5, ColorResources.pie_c6, ColorResources.pie_c7,
            ColorResources.pie_c8, ColorResources.pie_c9, ColorResources.pie_c10};

	/**
	 * Android layout components
	 */
	private CommentAdapter commentAdapter;
	private MentionMultiAutoCompleteTextView commentEditText;
    private View headerView;
	/**
	 * Data Members
	 */
	WeakReference<FeedDetailsView> activityRef;
	private String feedId, defaultErrorMessage = "";
	public FeedItem feedItem;

    private boolean feedUnavailable = false, canManage, canFlag = false, archived = false, isDirectMessage, dataLoaded = false, firstReaction;
    private boolean stateChanged = false;
	private AttachmentsDialogFragment dialogFragment;
	private int feedPosition;
	private MailThread selectedComment;
    private Dialog dialog3;
    private ChartSlice chartSlice = null;

    private final ArrayList<Integer> menuItemIds = new ArrayList<>();

    // A span whose click does nothing.
    public class EmptyClickSpan extends ActionSpan {
        public EmptyClickSpan(int feedCommentId) {
            super(feedCommentId);
        }

        @Override
        public void onClick2(View widget) {

        }

    }

    // The list is cleared first so repeated builds don't duplicate entries. Items are added in
    // this order. feedItem must be non-null.
    private void buildMenuItems2() {
        menuItemIds.clear();
        menuItemIds.add(StringResourceIds.view_task);
        menuItemIds.add(StringResourceIds.str_get_link);
        menuItemIds.add(StringResourceIds.str_visibility);
        menuItemIds.add(StringResourceIds.str_add_a_task);
        // Edit is left out for kind "IE".
        if (!feedItem.kindCode.equals("IE")) {
            menuItemIds.add(StringResourceIds.str_edit);
        }
        // Mark as unread is offered only when flagging is allowed and isEditableFlag is false.
        if (canFlag && !feedItem.isEditableFlag) {
            menuItemIds.add(StringResourceIds.str_mark_as_unread);
        }
        menuItemIds.add(StringResourceIds.copy_feed_text);
        menuItemIds.add(StringResourceIds.str_delete);
        menuItemIds.add(StringResourceIds.str_hide_feed);
        menuItemIds.add(StringResourceIds.str_flag_this_feed);
    }


    // Null or blank input leaves the time view unchanged. Otherwise updatedAt must parse as a
    // long. The text becomes the relative time, then the source label if one exists, then " . "
    // and the edited string when isPinned is set.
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

	private boolean canEdit() {
		return feedItem.isAnonymousFlag;
	}

    // Attachments open only when external storage is mounted. Otherwise the handler gets the -1
    // message with the not-mounted text. No dialog appears when the feed or its attachment list is
    // null.
    private void showAttachmentDialog(String feedId) {
        String mounted = Environment.getExternalStorageState();
        if(mounted.equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
            ArrayList<FileItem> l = null;
            FeedItem feedItem = this.feedItem;
            String labelFlag = "";
            String updatedAt = "";
            String fromUserId = "";
            if (feedItem != null) {
                l = feedItem.attachments;
                labelFlag = feedItem.label;
                updatedAt = feedItem.parentTitle;
                fromUserId = feedItem.fromId;
            }
            if (l != null) {
                android.support.v4.app.n_2 fm = O();
                if (fm != null) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("attachment_list", l);
                    bundle.putString("ownerName", labelFlag);
                    bundle.putString("updatedAt", updatedAt);
                    bundle.putString("fromUserId", fromUserId);
                    bundle.putBoolean("isRepositoryAvailable", false);
                    bundle.putString("feedId", feedId);
                    bundle.putLong("commentId", -1L);

                    dialogFragment = new AttachmentsDialogFragment();
                    dialogFragment.m(bundle);
                    dialogFragment.a(fm, "dialog");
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
        // Falls back to the feed cache. If the id isn't cached, no request is made and the toolbar
        // is left as is.
        if (feedItem == null) {
            feedItem = FeedCache.getInstance().findItem(feedId);
        }
        if (feedItem != null) {
            // The activity serves as both the context and the result callback.
            ApiRequests.loadFeedDetails(activityRef.get(), feedItem, activityRef.get());
            setupToolbar();
        }
    }

	private void openProfile(String otherUserId) {
        // Feeds with typeIndex 18 open no profile.
        if (feedItem.typeIndex == 18) {
            return;
        }

		EngageCache.getInstance().clearContactCache(activityRef.get());
		Intent i = null;
		// The current user gets the self profile and others the colleague profile. In guest mode
		// neither opens.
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
        overridePendingTransition(AnimationIds.slide_in_to_top_fast,0);
    }


    // chartSlice must already be set. Its percentage is passed as a string. The result returns
    // with request code 53.
    private void openPollComments(String pollId) {
        Intent intent = new Intent(activityRef.get(), PollCommentsList.class);
        intent.putExtra("feedId", feedItem.id);
        intent.putExtra("optionId", pollId);
        intent.putExtra("percentage", "" + chartSlice.getPercentage());
        isExternalLaunch = true;
        startActivityForResult(intent, 53);
    }


    // feedItem must be a GroupChat because of the cast. The typed text goes out as plain text and
    // the box is cleared once the share screen starts.
    private void openShare() {
        Intent shareScreen = new Intent(activityRef.get(), ShareScreen.class);
        shareScreen.putExtra("feedId", this.feedId);
        shareScreen.putExtra("data", EngageUiUtils.spansToPlainText(commentEditText.getText()));
        shareScreen.putExtra("shareValue", 229);
        shareScreen.putStringArrayListExtra("userIDList", ((GroupChat)feedItem).memberIds);
        shareScreen.putExtra("fromDraft", isDirectMessage);
        isExternalLaunch = true;
        startActivityForResult(shareScreen, 52);
        commentEditText.setText("");
    }

    @Override
    public void onActionRequested() {
        // "NTO" sort order pages forward. Any other order reloads the comments.
        if (Engage.commentSortOrder.equalsIgnoreCase("NTO")) {
            loadNextPage();
        } else {
            loadComments();
        }

    }

    @Override
    public void onFeedHidden() {
        // Nothing is posted before the adapter exists. Any exception is only logged.
        try {
            if (commentAdapter != null) {
                Message msg2 = handler.obtainMessage(2, -132, -132);
                handler.sendMessage(msg2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	// True only for a GroupChat whose memberState is set.
	public boolean restoreOcState() {
		return (feedItem instanceof GroupChat && ((GroupChat)feedItem).memberState != null);
	}

	// Routes each finished request by its type code to the UI handler. Only responses not served
	// from cache post anything; error results carry arg2 4 and successful ones arg2 3.
	@Override
	public Response2 intercept(Request2 request) {
		HashMap<String,Object> h = request.response.headers;
		Response2 requestResponse = super.intercept(request);
        int requestType = request.requestType;
        // The last request type is kept in feedPosition, and the error branch switches on it, so
        // this assignment must stay before the switches.
        feedPosition = requestType;

        dataLoaded = true;
		if (!requestResponse.fromCache) {
			Message msgObj;
			if (requestResponse.isError) {
				ProgressDialogHelper.dismissProgress(activityRef.get(), "1");
				defaultErrorMessage = requestResponse.body;
				// An error message of "1003" clears the text to null, so handlers receive a null
				// errString for that code.
				if (requestResponse.errorMessage != null && requestResponse.errorMessage.trim().length() > 0 && requestResponse.errorMessage.equalsIgnoreCase("1003"))
					defaultErrorMessage = null;
				// stays null when no error result has to be delivered
				Message errorMsg = null;
				switch (feedPosition) {
					// Type 9 dismisses the attachment dialog if it is showing, then falls through
					// to report the same error payload as 6 and 342.
					case 9:
						if (dialogFragment != null && dialogFragment.Z()) {
							dialogFragment.u0();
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
						// Only type 130 carries the feed id, read from the fourth request
						// parameter, so its requests must send at least four parameters.
						if (feedPosition == 130) {
							data.put("feedId", params[3]);
						}
						errorMsg = handler.obtainMessage(1, feedPosition, 4, data);
						break;
					}
					case 8: {
						boolean registerFlag;
						// Any failure in the lookup counts as no registered comment, so this error
						// is still delivered.
						try {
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
						// Type 123 rolls back the local mark state of the selected comment. Type
						// 319 does the same for likes. Both expect selectedComment to be set when
						// the request was sent.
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
					// the headers show a non-200 error_code or an exception. The screen always
					// closes, and only the -1 message is posted because errorMsg stays null.
					case 136:
						if ((!h.containsKey("error_code") || h.get("error_code").equals("200"))
								&& (!h.containsKey("gotResponse") || !h.get("gotResponse").equals("exception"))) {
							cancelFeedNotification();
						}
						feedUnavailable = true;
						if (defaultErrorMessage == null || defaultErrorMessage.length() <= 0) {
							defaultErrorMessage = getString(StringResourceIds.feed_details_unavailable);
						}
						handler.sendMessage(handler.obtainMessage(-1, 0, 0, defaultErrorMessage));
						// A flagged feed returns result 101 to the caller.
						if (requestResponse.headers.get("status") != null && requestResponse.headers.get("status").equals("FEED_FLAGGED")) {
							setResult(101);
						}
						isExternalLaunch = true;
						finish();
						break;
					case 319: {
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
						errorMsg = handler.obtainMessage(1, feedPosition, 4, h.get("error"));
						break;
					case 367:
						ProgressDialogHelper.dismissProgress(activityRef.get(), "1");
						if (defaultErrorMessage == null || defaultErrorMessage.length() <= 0) {
							defaultErrorMessage = getString(StringResourceIds.feed_details_unavailable);
						}
						handler.sendMessage(handler.obtainMessage(-1, 1, 1, defaultErrorMessage));
						// For type 367 a flagged feed also posts a result message. Otherwise only
						// the -1 message is posted.
						if (requestResponse.headers.get("status") != null && requestResponse.headers.get("status").equals("FEED_FLAGGED")) {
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
				// Every uncached error posts this message after any type-specific one.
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
					case 7:
						setResult(101);
						msgObj = handler.obtainMessage(1, feedPosition, 3);
						break;
					case 9: {
						if (dialogFragment != null && dialogFragment.Z()) {
							dialogFragment.u0();
						}
						HashMap<String, Object> data = new HashMap<String, Object>();
						data.clear();
						data.put("errString", "");
						data.put("feed", feedItem);
						msgObj = handler.obtainMessage(1, feedPosition, 3, data);
						break;
					}
					case 88:
					case 99:
						setResult(101);
						msgObj = handler.obtainMessage(1, feedPosition, 3, request.response.headers);
						break;
					case 128:
					case 343:
						msgObj = handler.obtainMessage(1, requestType, 3);
						break;
					case 129:
						// Type 129 only dismisses the progress dialog and posts nothing.
						ProgressDialogHelper.dismissProgress(activityRef.get(), "1");
						return requestResponse;
					case 131:
						// Types 131 and 136 return their response with fromCache set to true.
						requestResponse.fromCache = true;
						msgObj = handler.obtainMessage(1, requestType, 3, request.tag);
						break;
					case 136:
						requestResponse.fromCache = true;
						feedUnavailable = false;
						cancelFeedNotification();
						msgObj = handler.obtainMessage(1, feedPosition, 3);
						break;
					case 290: {
						String searchString = (String) ((HashMap) request.tag).get("searchString");
						// A mention search result is delivered only if its search string still
						// matches the adapter's current filter constraint, ignoring case.
						// Otherwise it is dropped as stale.
						if (commentEditText != null && commentEditText.getAdapter() != null && ((MentionAdapter2)commentEditText.getAdapter()).filter != null) {
							CharSequence constraint = ((MentionAdapter2) commentEditText.getAdapter()).filter.constraint;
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
						HashMap responseMap = (HashMap) h.get("data");
						String message = responseMap != null && responseMap.containsKey("success")
								? "" + ((HashMap) responseMap.get("success")).get("message")
								: "";
						msgObj = handler.obtainMessage(1, feedPosition, 3, message);
						break;
					}
					// Archiving shows only a toast. The archived flag picks the archived or
					// unarchived text.
					case 467: {
						Context context;
						String message;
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
					case 525:
					case 526: {
						HashMap data = (HashMap) h.get("data");
						msgObj = handler.obtainMessage(1, feedPosition, 3, data);
						break;
					}
					case 573:
						// Type 573 posts a message with the request type in both arguments, then
						// returns.
						handler.sendMessage(handler.obtainMessage(2, requestType, requestType));
						return requestResponse;
					// Unlisted success types post nothing.
					default:
						return requestResponse;
				}
			}
			handler.sendMessage(msgObj);
		}
		return requestResponse;
	}
}
