package com.ms.engage.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;
import com.ms.engage.Engage;
import com.ms.engage.LayoutRes;
import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.callback.InitCallback;
import com.ms.engage.callback.MapResultCallback;
import com.ms.engage.communication.PushService;
import com.ms.engage.model.EngageCache;
import com.ms.engage.model.FeedItem;
import com.ms.engage.model.MailThread;
import com.ms.engage.utils.ApiRequests;
import com.ms.engage.utils.AppConstants;
import com.ms.engage.utils.EngageUiUtils;
import com.ms.engage.utils.EngageUtils;
import com.ms.engage.widget.ArrowPopupWindow;
import com.ms.engage.widget.DeepLinkHandler;
import com.ms.engage.widget.ToastUtil;
import com.ms.engage.widget.mention.MentionListener;
import com.ms.engage.widget.reactions.ReactionView;
import com.ms.engage.widget.recycler.EmptyRecyclerView;
import com.ms.engage.widget.piechart.ChartSlice;
import com.ms.engage.widget.piechart.PieChartListener;
import com.ms.engage.widget.recycler.LoadMoreListener;

import java.lang.ref.WeakReference;

@SuppressLint({ "ResourceAsColor", "NewApi" })
public class FeedDetailsView extends ActivityBase implements View.OnClickListener,
		DialogInterface.OnCancelListener, View.OnFocusChangeListener,
		MapResultCallback, InitCallback, ExpandableListView.OnChildClickListener,
		SwipeRefreshLayout.OnRefreshListener, PieChartListener, LoadMoreListener, MentionListener,
		ReactionView.OnReactionListener {
	private static final String TAG = FeedDetailsView.class.getSimpleName();
	private static String logTag = "FDV";

	private boolean fromLink;
	private String feedId;
	private boolean fromNotification2;

	private EmptyRecyclerView recyclerView;
	private int currentPosition;
	private View headerView;

	public FeedItem feedItem;
	private boolean isDirectMessage;

	private Dialog currentDialog;
	private String bookmarkCategory;
	private Dialog alertDialog;
	private Dialog dialog3;

	private PopupWindow popupWindow;
	private boolean archiveFlag = false;
	private boolean boldTitle = false;

	private Dialog actionDialog;
	private ArrowPopupWindow bottomSheetDialog;
	private String linkUrl;
	private String lastAction = null;

	private boolean focusComments = false;
	private String fromTab = "";
	private boolean forceReload = false;
	private boolean isPaused = false;
	public boolean feedHidden = false;
	private boolean archived = false;
	private boolean canFlag = false;
	private boolean ideaCampaignAllowed;

	private ChartSlice chartSlice = null;
	private CommentAdapter commentAdapter;
	private MailThread selectedComment;
	WeakReference<FeedDetailsView> activityRef;
	Bundle extras;
	private SwipeRefreshLayout swipeRefresh;
	private boolean closeOnBack;
	private boolean hasPendingRefresh = false;
	private boolean dataLoaded = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		logTag = EngageUtils.selectByDebuggable((Context) BaseActivity.activityReference.get(), TAG, "FDV");
		Log.d(logTag, "onCreate() - begin");

		// With bottom navigation, the layout goes in through the menu drawer setup. findViewById
		// below needs one of these two paths to run first.
		if (BaseActivity.isBottomNavigation) {
			super.setupMenuDrawer(LayoutRes.feed_details_layout);
		} else {
			setContentView(LayoutRes.feed_details_layout);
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
				// Appending "" turns an id of any extra type into text, so a numeric 42 becomes
				// "42".
				feedId = extras.get("feedId") + "";
			}
			if (extras.containsKey("FROM_LINK")) {
				fromLink = extras.getBoolean("FROM_LINK");
			}

			// getBoolean gives false when the extra is absent, so no containsKey check is needed.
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
				// An explicit LINK_URL extra replaces the intent's data string read earlier.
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
			// finish() only schedules the close. The rest of onCreate still runs, with feedId left
			// null.
			finish();
		}

		this.ideaCampaignAllowed = EngageUtils
				.getMangoappsVersion(activityRef.get()) == 1;

		String appVersion = prefs.getString("mangoapps_current_version", "0.0");

		// String.compareTo works character by character and returns any negative number when
		// smaller, so "> -1" means "at least". With the default "0.0", '0' minus '1' gives -1, so
		// archiving stays off when no version is stored.
		this.archiveFlag = (appVersion.compareTo("12.92") > -1);

		this.canFlag = (appVersion.compareTo("12.93") > -1) ? true : false;
		if (linkUrl != null) {
			// Lower-casing first makes the scheme match in any letter case.
			if (linkUrl.toLowerCase().contains("mangoapps://feed")) {
				// The feed id is whatever follows the last '='. A link ending "?id=42" gives "42".
				// With no '=', lastIndexOf gives -1, so the whole link becomes the id.
				feedId = linkUrl.substring(linkUrl.lastIndexOf('=') + 1);
				fromLink = true;
			}

			// The preference defaults to true when missing, so a link launch goes to login unless
			// the flag was stored as false. The id parsed above is still kept.
			if (last_logged_in) {
				startLoginActivity(73400320);
				isExternalLaunch = true;
				finish();
			}
		}

		Log.d(logTag, "onCreate() - " + feedId + " " + isDirectMessage
				+ " fromNotification - " + fromNotification2);
		// Details load here only if the push service is already running.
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
		// commit writes synchronously, so the flag is cleared before the activity is gone.
		editor.putBoolean("in_details_view", false);
		editor.commit();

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

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			resetMenuSelection();
			releasePlayers();
			isExternalLaunch = true;
			// Cached comments are released only when a forced reload was requested. finish() only
			// schedules the close, so super still receives the key.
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

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Respond to the action bar's Up/Home button
		case android.R.id.home:
			isExternalLaunch = true;
			// The Up button runs the same cleanup as Back, with an extra null check on the
			// comments.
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

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// The state bundle is passed to super only when it is non-null.
		if (outState != null) {
			super.onSaveInstanceState(outState);
		}
	}

	@Override
	protected void onStart() {
		Log.d(logTag, "onStart()");
		super.onStart();
		// Recreates the weak self-reference if it was never set or has been cleared.
		if(activityRef==null || activityRef.get()==null)
			activityRef = new WeakReference<FeedDetailsView>(this);

		EngageUtils.setCurrentKey(feedId);

		// Listeners are registered only while the push service runs and the screen is not paused.
		if (PushService.running && !isPaused) {
			PushService service = PushService.getInstance();
			if (service != null) {
				service.setMessageListener(activityRef.get());
				service.setFeedListener(activityRef.get());

				// Notifications for this feed are cleared unless the screen was opened from one.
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

	@Override
	protected void onStop() {
		Log.d(logTag, "onStop() - begin");

		PushService service = PushService.getInstance();
		// Listeners are removed on every stop, even if onStart skipped registering them.
		if (service != null) {
			service.removeMessageListener(activityRef.get());
			service.removeFeedListener(activityRef.get());
		}

		// The sheet is dismissed so it is not left showing over a stopped activity.
		if (bottomSheetDialog != null && bottomSheetDialog.isShowing()) {
			bottomSheetDialog.dismiss();
		}

		super.onStop();
		Log.d(logTag, "onStop() - end");
	}

	@Override
	public void onRefresh() {
		if (EngageUtils.isNetworkConnected(activityRef.get())) {
			new DataLoadTask().execute();

		} else {
			// When offline, the spinner stops at once because no reload will report back.
			swipeRefresh.setRefreshing(false);
		}
	}

	// Keeps the pull-to-refresh task alive until another part of the screen sets dataLoaded. It
	// polls every 100 ms and stops early on cancel. An interrupt lands in the catch and also ends
	// the wait.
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

	@Override
	public void startActivity(Intent intent) {
		boolean actionHandled = false;
		Uri host = null;
		// This intercepts ACTION_VIEW intents that carry this app's package as the browser
		// application id, which is what a URLSpan click inside this screen's text produces.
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

				// A link to the feed's own url is swallowed: it counts as handled and nothing
				// opens.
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

		// Anything not handled in-app launches normally. If no app can open it, a non-empty url
		// falls back to the in-app web view, and otherwise a toast is shown.
		if (!actionHandled) {
			try {
				isExternalLaunch = true;
				super.startActivity(intent);
			} catch (ActivityNotFoundException e) {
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

	// This extends ForegroundColorSpan rather than a clickable span, so clicks reach onClick2 only
	// through FeedLinkMovementMethod.
	public abstract class ActionSpan extends ForegroundColorSpan {

		public ActionSpan(int color) {
			super(color);
		}

		public abstract void onClick2(View widget);
	}

	public class EmptyClickSpan extends ActionSpan {
		public EmptyClickSpan(int color) {
			super(color);
		}

		@Override
		public void onClick2(View widget) {
			// NO-OP
		}
	}

	public static class FeedLinkMovementMethod extends LinkMovementMethod {
		private static FeedLinkMovementMethod instance;

		/**
		 * One shared instance, created on first use.
		 */
		public static FeedLinkMovementMethod getInstance() {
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
				int line = layout.getLineForVertical(y);
				int offset = layout.getOffsetForHorizontal(line, x);

				ActionSpan[] spans = buffer.getSpans(offset, offset,
						ActionSpan.class);
				// Returning true consumes the event so the span's press is not handled twice.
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

	// Without a thread this handles the feed menu shown in popupWindow. With a thread it handles
	// the comment menu shown in actionDialog.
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
					// Each item view must carry its string resource id as an Integer tag. Any
					// other tag type fails on unboxing.
					int tag = (Integer) view.getTag();
					if (EngageUtils.isNetworkConnected(activityRef.get())) {
						if (tag == StringResourceIds.str_downvote) {
							actionDialog.dismiss();
							// Local counts change before the request goes out, so the refreshed
							// list shows the downvote at once.
							thread.downvoted = true;
							thread.downvoteCount++;
							ApiRequests.dislikeComment(activityRef.get(),
									thread.key, thread);
							refreshComments(feedItem.comments);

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
						// When offline, the comment menu just closes and no action runs.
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

							// "U" is sent when the feed is not yet flagged and "N" when it is,
							// toggling the state.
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
							// Restricted users get a toast, and no task flow starts.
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
							// Likes are skipped on anonymous feeds. lastAction records which feed
							// the pending like belongs to.
							if (!feedItem.isAnonymousFlag) {
								lastAction = feedItem.key;
								handleFeedAction(feedItem, "ALL");

								bindLikeControls(feedItem.kindCode);
							}
						} else if (tag == StringResourceIds.str_watch || tag == StringResourceIds.unwatch || tag==StringResourceIds.str_dm_unwatch_it) {
							popupWindow.dismiss();

							// On versions without flag support, the bookmark dialog is shown
							// instead of toggling directly.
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
							markFeedRead();
						}
					}
				}
			}
		}
	}
}
