package com.ms.engage.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ms.engage.ColorResources;
import com.ms.engage.DrawableRes;
import com.ms.engage.Engage;
import com.ms.engage.EngageApp;
import com.ms.engage.LayoutRes;
import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.callback.InitCallback;
import com.ms.engage.callback.MapResultCallback;
import com.ms.engage.model.ColleagueCache;
import com.ms.engage.model.EngageCache;
import com.ms.engage.model.FeatureFlags;
import com.ms.engage.model.FeedCache;
import com.ms.engage.model.FeedItem;
import com.ms.engage.model.GroupChat;
import com.ms.engage.model.MailThread;
import com.ms.engage.model.MediaAlbum;
import com.ms.engage.model.TeamsCache;
import com.ms.engage.model.UserProfile;
import com.ms.engage.reactactivity.RoosterReactActivity;
import com.ms.engage.utils.ApiRequests;
import com.ms.engage.utils.AppConstants;
import com.ms.engage.utils.EngageUiUtils;
import com.ms.engage.utils.EngageUtils;
import com.ms.engage.widget.HeaderBarManager;
import com.ms.engage.widget.MentionMultiAutoCompleteTextView;
import com.ms.engage.widget.NavigationWidgets;
import com.ms.engage.widget.PressFeedback;
import com.ms.engage.widget.TextAwesome;
import com.ms.engage.widget.ToastUtil;
import com.ms.engage.widget.piechart.PieChartListener;
import com.ms.engage.widget.recycler.EmptyRecyclerView;
import com.ms.engage.widget.recycler.LoadMoreListener;
import com.ms.engage.widget.reactions.ReactionView;
import com.ms.engage.widget.text.MentionListener;

import e.b.e0.g.e_2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Vector;

@SuppressLint({"ResourceAsColor", "NewApi"})
public class FeedDetailsView extends ActivityBase implements View.OnClickListener, DialogInterface.OnCancelListener,
											View.OnFocusChangeListener, MapResultCallback, InitCallback, ExpandableListView.OnChildClickListener, SwipeRefreshLayout.j_2, PieChartListener, LoadMoreListener,
											MentionListener, ReactionView.OnReactionListener {

	private static String logTag = "FDV";
	public static final int[] pieColors = {ColorResources.pie_c1, ColorResources.pie_c2, 
		ColorResources.pie_c3, ColorResources.pie_c4 , 
		ColorResources.pie_c5, ColorResources.pie_c6 ,
		ColorResources.pie_c7, ColorResources.pie_c8 ,
		ColorResources.pie_c9, ColorResources.pie_c10
	};

	private EmptyRecyclerView recyclerView;
	public FeedItem feedItem;
	private boolean ideaCampaignAllowed, canManage;
	private String defaultErrorMessage 						= "";
	private HeaderBarManager actionSheet;
	// The same list instance is handed to the comment adapter.
	private final Vector<MailThread> commentList = new Vector<>();
	private boolean fromLink;
	private MentionMultiAutoCompleteTextView commentEditText;
	private Dialog dialog3;
	private Dialog alertDialog;
	private MailThread selectedComment;
	private MentionAdapter2 feedAdapter;

	private CommentAdapter commentAdapter;
	private SwipeRefreshLayout swipeRefresh;
	private View headerView;
	private boolean boldTitle = false;
	private boolean feedUnavailable = false;
	private boolean isDirectMessage;
	// -1 for direct messages, 0 when all replies are loaded; paging reads -1 or 20 and above as
	// more to load.
	private int commentStartIndex = -1;
	private String feedId;
	private int feedPosition;
	public boolean feedHidden = false;
	private boolean fromNotification2;
	private boolean archiveFlag = false;
	Bundle extras;
	private final ArrayList<Integer> menuItemIds = new ArrayList<>();

	WeakReference<FeedDetailsView> activityRef;

	public class EmptyClickSpan extends ActionSpan {

		public EmptyClickSpan(int color) {

			super(color);
		}

		@Override
		public void onClick2(View widget) {
		}
	}



	private boolean setFeedDetailsData2() {
		Log.d(logTag, "setFeedDetailsData() - " + feedItem);

		// While the feed is marked unavailable (a server fetch is pending), caching and tracking
		// are skipped.
		if (!feedUnavailable)
			cacheAndTrackFeed();

		// A missing feed shows a toast, closes the screen and returns false.
		if (feedItem == null) {
			ToastUtil.show(activityRef.get(), getString(StringResourceIds.feed_details_unavailable), 0);
			launchingNext = true;
			finish();
			return false;
		}
		if (feedItem.typeIndex == 3) {

			if (!ideaCampaignAllowed) {
				openWebLink();
			} else {
				Intent intent = new Intent(activityRef.get(), IdeaDetailView.class);
				intent.putExtra("id", feedItem.feedKey);
				launchingNext = true;
				startActivity(intent);
			}
			finish();
		} else if (feedItem.typeIndex == 13) {

			if (!ideaCampaignAllowed) {
				openWebLink();
			} else {
				String url = (feedItem.mobileUrl != null) ? feedItem.mobileUrl : feedItem.url;
				Intent intent = new Intent(activityRef.get(), IdeaCampaignDetailActivity.class);
				// The campaign id is whatever follows the last "/", e.g. ".../campaigns/42" gives
				// "42".
				String id = url.substring(url.lastIndexOf("/") + 1);
				intent.putExtra("id", id);
				launchingNext = true;
			    startActivity(intent);
			}
			finish();
		} else if (feedItem.typeIndex != -1 && (feedItem.typeIndex == 11 || feedItem.typeIndex == 8 || feedItem.typeIndex == 15 || feedItem.typeIndex == 9)) {
			Intent intent = new Intent(activityRef.get(), feedItem.typeIndex == 15 ? PageDetailActivity.class  : NewReaderPostDetailActivity.class);
			String url = (feedItem.mobileUrl != null && feedItem.mobileUrl.length() > 0 && feedItem.mobileUrl.contains("https://")) ? feedItem.mobileUrl : "https://" + feedItem.mobileUrl;

			url = (feedItem.mobileUrl == null) ? this.feedItem.url : url;

			intent.putExtra("url", url);
			intent.putExtra("feed_id", feedItem.feedKey);
			// The id extra is the last path segment, e.g. ".../p/7" gives "7".
			intent.putExtra("id", url.substring(url.lastIndexOf("/") + 1));
			intent.putExtra("isTemp", true);
			intent.putExtra("post_type", feedItem.kindCode);
			intent.putExtra("headertitle", this.feedItem.isAnonymous != null ? feedItem.isAnonymous : "");
			intent.putExtra("showHeaderBar", true);

			launchingNext = true;

			// This activity finishes before the next one starts; it is the only redirecting branch
			// that returns false.
			finish();
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			return false;
		}
		else if (feedItem.typeIndex != -1 && feedItem.typeIndex == 12) {


				Intent intent = new Intent(activityRef.get(), RoosterReactActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("eventID", feedItem.endInfo);
				intent.putExtra("screenType", "showeventdetails");
				intent.putExtra("OrganizerName",feedItem.label);
				launchingNext = true;
				startActivity(intent);
				finish();
		}
		else {
			// Type 4 and secret feeds get the "ALL" action, unless the feed is anonymous.
			if (feedItem.typeIndex == 4 || feedItem.isSecret) {
				if(!feedItem.isAnonymousFlag)
					handleFeedAction(feedItem, "ALL");
			}

			setupToolbar();
			if (headerView == null) {
				headerView = findViewById(ViewIds.details_item_layout);
			}
			hideJoinHuddle();
			updateFeedHeader();

			if (!isDirectMessage) {
				// Index 0 means every reply is already held locally; direct messages always use
				// -1.
				if (feedItem != null && feedItem.replyCount2 == feedItem.comments.size()) {
					commentStartIndex = 0;
				}
			} else {
				commentStartIndex = -1;
			}

			// The comment list is built only when kindCode is set and is not "O".
			if (feedItem.kindCode != null && !feedItem.kindCode.equalsIgnoreCase("O")) {

				// The recycler is configured only once, but a new adapter is attached on every
				// call.
				if (recyclerView == null) {
					recyclerView = findViewById(ViewIds.comments_recycler_id);
					recyclerView.setVisibility(View.VISIBLE);
					recyclerView.setNestedScrollingEnabled(false);
					RecyclerView.o layoutManager = new LinearLayoutManager(this);
					layoutManager.b(true);
					recyclerView.setLayoutManager(layoutManager);
					layoutManager.a(true);
					recyclerView.setPlayerSelector(g.a.a.b.a);
				}

				commentAdapter = new CommentAdapter(activityRef.get(), activityRef.get(), activityRef.get(), LayoutRes.feed_comment_item, commentList, handler, isOpenFeed(), activityRef.get());
				updateCommentLoadState();
				commentAdapter.setFeed(feedItem.feedKey);
				commentAdapter.setReadOnly(feedHidden);
				commentAdapter.setShowReactions(archiveFlag);
				recyclerView.setAdapter(commentAdapter);
				recyclerView.setPlayerSelector(g.a.a.b.a);
				recyclerView.setCacheManager(commentAdapter);
				findViewById(ViewIds.nestedScroll).getParent().requestDisallowInterceptTouchEvent(true);
			}
			
			// commit() writes synchronously, so the flag is stored before the following steps run.
			final SharedPreferences prefs = getSharedPreferences(AppConstants.pulsePrefName, 0);			
			final SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean("in_details_view", true);
			editor.commit();
		
			clearFocusAndScrollTop();

			bindToUsers();
			
			if (isDirectMessage) {
				loadNextPage();
			}
			if (!boldTitle) {
				hideBookmarkIcon(feedItem);

				Message msg = handler.obtainMessage(2,-135,2);
				handler.sendMessage(msg);
			}
			findViewById(ViewIds.feed_details_swipeRefreshLayout).setVisibility(View.VISIBLE);
			// Pull-to-refresh is turned off for hidden direct messages.
			if(feedHidden && isDirectMessage) {
				swipeRefresh.setEnabled(false);
			}
		}
		// This runs after every branch, including the ones that already called finish.
		if(restoreOcState()){
			bindApprovalView();
			recyclerView.setVisibility(View.VISIBLE);
		}
		return true;
	}

	private void loadFeedDetails() {
		if(!fromNotification2) {
			
			// With a link, the FROM_LINK extra is removed before handling, and the mention input
			// is not set up on this path.
			if(storeFeedFromId2(feedId)) {
				if (fromLink) {
					getIntent().removeExtra("FROM_LINK");
					handlePushIntent();
					return;
				} else {
					handlePushIntent();
				}
			} else if (feedItem instanceof GroupChat) {
				isDirectMessage = true;
				final GroupChat dmgroup = (GroupChat) feedItem;
				// A direct message is fetched again when it is dirty with no member state, or when
				// its state is "request".
				if ((dmgroup.isDirty && dmgroup.memberState == null) || (restoreOcState() && dmgroup.memberState.getStateName().equals("request"))) {
					findViewById(ViewIds.progress_large).setVisibility(View.VISIBLE);
					findViewById(ViewIds.feed_details_swipeRefreshLayout).setVisibility(View.GONE);
					feedUnavailable = true;
					ApiRequests.getFeedDetails(activityRef.get(), activityRef.get(), feedId, false);
				} else {
					setFeedDetailsData2();
				}
			} else if(fromLink || fromNotification2) {
				// Reached only when fromNotification2 is false, so only fromLink matters here.
				feedUnavailable = true;
				ApiRequests.getFeedDetails(activityRef.get(),activityRef.get(), feedId, false);
			} else {
				setFeedDetailsData2();
			}
		}else{
			findViewById(ViewIds.progress_large).setVisibility(View.VISIBLE);
			findViewById(ViewIds.feed_details_swipeRefreshLayout).setVisibility(View.GONE);
			// The extra is removed so that a recreated activity does not take the notification
			// path again.
			getIntent().removeExtra("FROM_NOTIFICATION");
			// An event id takes precedence over a note id; only one message is sent.
			if(extras != null && extras.getString("eventID") != null) {
				handler.sendMessage(handler.obtainMessage(2, -137, -137, extras != null ? extras.getString("eventID") : ""));
			}
			else if(extras != null && extras.getString("noteID") != null)
			{
				handler.sendMessage(handler.obtainMessage(2, -137, -215, extras != null ? extras.getString("noteID") : ""));

			}
                // Keeps setFeedDetailsData2 from caching the feed until the fetched details
                // arrive.
                feedUnavailable = true;
			ApiRequests.getFeedDetails(activityRef.get(), activityRef.get(), feedId, false);
		}
		setupMentionInput();
	}

	private void hideLockIcon() {
		((ImageView)headerView.findViewById(ViewIds.lock_img)).setVisibility(View.GONE);
	}

	private void updateCommentLoadState() {
		if (!isDirectMessage) {
			// Paging controls show only while the comment count is visible and the start index is
			// -1 or at least 20; "NTO" servers page forward, all others page backward.
			if (headerView.findViewById(ViewIds.comment_txt_count).getVisibility() == View.VISIBLE && (commentStartIndex >= 20 || commentStartIndex == -1)) {
				if (Engage.serverType.equalsIgnoreCase("NTO")) {
					commentAdapter.setShowLoadMore(true);
				} else {
					commentAdapter.setShowLoadPrevious(true);
				}
			} else {
				commentAdapter.setShowLoadPrevious(false);
				commentAdapter.setShowLoadMore(false);
			}
		} else {
			// Direct messages also hide paging once the start index equals the reply count.
			if (headerView.findViewById(ViewIds.comment_txt_count).getVisibility() == View.VISIBLE && (commentStartIndex >= 20 || commentStartIndex == -1) && commentStartIndex != feedItem.replyCount2) {
				if (Engage.serverType.equalsIgnoreCase("NTO")) {
					commentAdapter.setShowLoadMore(true);
				} else {
					commentAdapter.setShowLoadPrevious(true);
				}
			} else {
				commentAdapter.setShowLoadPrevious(false);
				commentAdapter.setShowLoadMore(false);
			}
		}
	}

	private void setupToolbar() {
		// The header manager is created once; its actions are cleared on each call so icons don't
		// pile up.
		if(actionSheet == null) {
			final Toolbar toolbar = (Toolbar)findViewById(ViewIds.headerBar);
			actionSheet = new HeaderBarManager(activityRef.get(), toolbar);
		}
		actionSheet.clearAllActions();
		if (isDirectMessage) {
			if (!feedHidden) {
				actionSheet.setHtmlTitle("", activityRef.get(), true);
				if(feedItem!=null) {
					// Direct messages are GroupChat instances, since isDirectMessage is set only
					// for them.
					GroupChat groupChat = (GroupChat) feedItem;
					if (groupChat.isMuted3)
						actionSheet.addIconAction(DrawableRes.ic_mute, StringResourceIds.far_fa_bell_slash, activityRef.get());

					findViewById(ViewIds.feed_status_outer_layout_pin_it).setVisibility(View.VISIBLE);
					TextAwesome pin = findViewById(ViewIds.pin_icon_view);
					if (!feedItem.isFlaggedFlag) {
						pin.setRotation(0.0f);
						((TextView) findViewById(ViewIds.pin_btn)).setText(getString(StringResourceIds.str_watch));
					} else {
						pin.setRotation(45.0f);
						((TextView) findViewById(ViewIds.pin_btn)).setText(getString(StringResourceIds.str_dm_unwatch_it));
					}
					findViewById(ViewIds.feed_status_outer_layout_pin_it).setOnClickListener(this);
				}
			} else {
				// A hidden direct message shows only a title and skips the more-actions icon.
				actionSheet.setHtmlTitle(getString(StringResourceIds.str_most_recent), activityRef.get(), true);
				return;
			}
		} else {
			findViewById(ViewIds.feed_status_outer_layout_pin_it).setVisibility(View.VISIBLE);
			TextAwesome pin = findViewById(ViewIds.pin_icon_view);
			// A null feed falls into the watched state.
			if (null != feedItem && !feedItem.isFlaggedFlag) {
				pin.setRotation(0.0f);
				((TextView)findViewById(ViewIds.pin_btn)).setText(getString(StringResourceIds.str_watch));
			} else {
				pin.setRotation(45.0f);
				((TextView)findViewById(ViewIds.pin_btn)).setText(getString(StringResourceIds.str_dm_unwatch_it));
			}
			findViewById(ViewIds.feed_status_outer_layout_pin_it).setOnClickListener(this);
			actionSheet.setHtmlTitle("", activityRef.get(), true);
		}
		actionSheet.addIconAction(DrawableRes.more_action, StringResourceIds.far_fa_ellipsis_v, activityRef.get());
	}

	private void hideJoinHuddle() {
		headerView.findViewById(ViewIds.join_huddle_layout).setVisibility(View.GONE);
	}

	private void resetMenuSelection() {
		if (fromNotification2 || (getIntent() != null && getIntent().hasExtra("from_menu_drawer"))) {
			// The drawer selection is restored from "landing_page_index", falling back to
			// AppConstants.typeTwo.
			NavigationWidgets.MenuDrawer.setSelectedIndex(getSharedPreferences(AppConstants.pulsePrefName,0).getInt("landing_page_index", AppConstants.typeTwo));
		}
		// The selected feed is cleared on every call.
		FeedCache.selected = null;
	}

	private void setupMentionInput() {
		LinearLayout mentionComposeView = (LinearLayout)findViewById(ViewIds.bottom_comment_layout);

		commentEditText = ((MentionMultiAutoCompleteTextView)mentionComposeView.findViewById(ViewIds.write_Comment));
		mentionComposeView.setVisibility(View.VISIBLE);
		commentEditText.setText("");
		commentEditText.requestFocus();
		commentEditText.setComposeView(false);

		ArrayList<UserProfile> _autoCompleteUserList = new ArrayList<>();

		feedAdapter = new MentionAdapter2(this, _autoCompleteUserList, LayoutRes.mention_item_layout, commentEditText, activityRef.get(), commentEditText.getClickListener());
		MediaAlbum _team;
		// Teams are hidden in mentions only when the owning team has hideTeams set.
		if(feedItem != null && TeamsCache.getTeamById(feedItem.ownerId2) != null && (_team = TeamsCache.getTeamById(feedItem.ownerId2)) != null && _team.hideTeams) {
			feedAdapter.setshowTeams(!_team.hideTeams);
		} else {
			feedAdapter.setshowTeams(true);
		}
		commentEditText.setAdapter(feedAdapter);		
		// The keyboard opens only while the input is visible.
		commentEditText.setOnFocusChangeListener((view, hasFocus) -> {
			if(hasFocus && commentEditText.getVisibility() == View.VISIBLE) {
				showKeyboard();
			}
		});
	}

	private void bindProfileHeader() {
		String imgPath;
		String userID = feedItem.fromId;
		UserProfile profile = ColleagueCache.getColleague(userID);
		final SimpleDraweeView profileImg = (SimpleDraweeView) findViewById(ViewIds.profile_img);
		PressFeedback.enable(profileImg);
		profileImg.setOnClickListener(activityRef.get());
		if (null != profile) {
			profileImg.setVisibility(View.VISIBLE);
			// For photo shape 2, the params are changed and set back on the hierarchy.
			if(EngageUtils.getPhotoShape(activityRef.get()) == 2) {
				e_2 hierarchy = profileImg.getHierarchy().c();
				if(hierarchy != null) {
					hierarchy.a(true);
					profileImg.getHierarchy().a(hierarchy);
				}
			}

			// Type 18 uses a name icon from the feed label as the placeholder instead of the
			// profile icon.
			if(feedItem.typeIndex == 18) {
				profileImg.getHierarchy().c((EngageCache.createNameIcon(activityRef.get(), feedItem.label)));
			} else {
				profileImg.getHierarchy().c((EngageCache.createProfileIcon(activityRef.get(), profile)));
			}

			// The feed image is loaded only when the profile has no changes; otherwise the URI is
			// cleared.
			if(!profile.hasChanges && feedItem.subCategory != null) {
				imgPath = feedItem.subCategory;
				// Spaces are encoded, so "a b.png" becomes "a%20b.png".
				imgPath = imgPath.replaceAll(" ", "%20");
				profileImg.setImageURI(Uri.parse(imgPath));
			} else {
				profileImg.setImageURI(Uri.EMPTY);
			}
			String statusText = profile.statusText;

			TextView statusTextLabel = (TextView) findViewById(ViewIds.status_text_img);
			
			ImageView imgPresence = (ImageView) findViewById(ViewIds.presence_bottom_imageview);
			final SharedPreferences prefs = getSharedPreferences(AppConstants.pulsePrefName, 0);
			String myPresence = prefs.getString("self_presence", "Offline");
			if (myPresence.equalsIgnoreCase("Offline") || !EngageUtils.isFeatureEnabled(profile)) {
				statusTextLabel.setVisibility(View.GONE);
				imgPresence.setVisibility(View.GONE);
			} else {
				statusTextLabel.setText(profile.statusText);
				// The status text is set but the label stays hidden.
				statusTextLabel.setVisibility(View.GONE);
				imgPresence.setImageResource(EngageUiUtils.getPresenceIcon(profile));
				// Mobile status text overrides the presence icon and sets presenceCode 3 on this
				// profile object.
				if ((statusText.length() != 0 && statusText.equalsIgnoreCase("On mobile")) || statusText.equalsIgnoreCase("Online on mobile")) {
					imgPresence.setImageResource(DrawableRes.onmobile_bullet);
					profile.presenceCode = 3;
				}
			}
		} else {
			String userName = feedItem.label;
			String profileImage = feedItem.subCategory;
			// Without a cached profile or a feed image, the view is left untouched.
			if(profileImage != null && profileImage.length() > 0) {
				profileImg.setVisibility(View.VISIBLE);
				
				profile = new UserProfile(userID, userName);
				profile.presenceCode = 1;
				profile.statusText = "";
				profile.namePrefix = "";
				profile.headline = feedItem.subCategory;	
				profile.avatar = null;
				ColleagueCache.cacheColleague(profile);
				profile.hasChanges = EngageUtils.isDefaultImagePath(profile.headline);

				if(EngageUtils.getPhotoShape(activityRef.get()) == 2) {
					e_2 hierarchy = profileImg.getHierarchy().c();
					if (hierarchy != null) {
						hierarchy.a(true);
						profileImg.getHierarchy().a(hierarchy);
					}
				}
				profileImg.getHierarchy().c((EngageCache.createNameIcon(activityRef.get(), feedItem.label)));
				
				if(!profile.hasChanges && feedItem.subCategory != null) {
					imgPath = feedItem.subCategory;
					imgPath = imgPath.replaceAll(" ", "%20");
					profileImg.setImageURI(Uri.parse(imgPath));
				} else {
					profileImg.setImageURI(Uri.EMPTY);
				}
			}
		}
	}

	// Opens the task screen prefilled from this feed.
	private void storeRecentModels() {
		// Runs only for app type 1 or when the feature flag is on.
		if (feedItem == null || !(EngageApp.getAppType() == 1 || FeatureFlags.enabled)) {
			return;
		}
		Intent intent = new Intent(activityRef.get(), AdvancedTaskDetails.class);
		intent.putExtra("feed_to_task", true);
		intent.putExtra("feed_title", feedItem.text);
		intent.putExtra("feed_id", feedItem.feedKey);
		// A project id is passed only when ownerId2 is not blank.
		if (feedItem.ownerId2 != null && feedItem.ownerId2.trim().length() > 0) {
			intent.putExtra("createTaskForProjectID", feedItem.ownerId2);
		}
		launchingNext = true;
		startActivity(intent);
	}
}
