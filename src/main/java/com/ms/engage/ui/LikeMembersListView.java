package com.ms.engage.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import app.network.Request2;
import app.network.Response2;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ms.engage.R;
import com.ms.engage.Engage;
import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.model.AppFlags;
import com.ms.engage.model.AppSettings;
import com.ms.engage.model.ColleagueCache;
import com.ms.engage.model.EngageCache;
import com.ms.engage.model.FeedCache;
import com.ms.engage.model.FeedItem;
import com.ms.engage.model.GroupChat;
import com.ms.engage.model.TodoItem;
import com.ms.engage.model.UserProfile;
import com.ms.engage.communication.PushService;
import com.ms.engage.utils.ApiRequests;
import com.ms.engage.utils.EngageUiUtils;
import com.ms.engage.utils.EngageUtils;
import com.ms.engage.utils.AppConstants;
import com.ms.engage.widget.HeaderBarManager;
import com.ms.engage.widget.ToastUtil;
import com.ms.engage.widget.recycler.EmptyRecyclerView;
import com.ms.engage.widget.recycler.ListItemsWrapper;
import com.ms.engage.widget.recycler.RecyclerExtension;
import com.ms.engage.widget.recycler.RecyclerHelperBuilder;
import com.ms.engage.widget.recycler.RecyclerItemClickListener;

import com.facebook.drawee.generic.RoundingParams;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class LikeMembersListView extends ActivityBase implements ExpandableListView.OnChildClickListener {

	private HeaderBarManager toolbarHelper;
	private EmptyRecyclerView colleaguesRecycler;
	private ColleaguesAdapter colleagueAdapter;
	/**
	 * Flat list behind the recycler. Every build call passes this vector, and row taps index into
	 * it by position.
	 */
	private final Vector<UserProfile> colleagues = new Vector<>();
	/**
	 * Copy of EngageCache.likedGroupedColleagues keyed by group name, kept in insertion order so
	 * group positions in the expandable list follow the map's iteration.
	 */
	private final LinkedHashMap<String,List<UserProfile>> groupedColleagues = new LinkedHashMap<>();
	private ExpandableListView expandableList;
	private String feedId = null;
	private String commentId = null;
	private String docId = null;
	private final String tag = LikeMembersListView.class.getSimpleName();
	/**
	 * 1 selects the reactions title. It may also hold StringResourceIds.str_downvote or
	 * str_upvote, which pick the voter titles and, for downvotes, the comment-likes request.
	 */
	private int from = 0;
	private String parentCommentId = null;
	private boolean isDirectMessage = false;
	private boolean isPost = false;
	/**
	 * Empty means a flat list in the recycler. Otherwise the grouped expandable list is shown, and
	 * the group whose key starts with this text (ignoring case) is selected.
	 */
	private String type = "";
	private boolean isIdea = false;
	private FeedItem feedItem;
	private ReactionsListAdapter groupAdapter;
	private boolean isReadOnlyView = false;
	/**
	 * Weak self reference used as the Context everywhere; cleared in onDestroy and recreated in
	 * onStart.
	 */
	private WeakReference<LikeMembersListView> contextRef;
	private boolean isTodoPriority =  false;
	private int selectedTodoPriority;
	private int mode = 0;
	/**
	 * Set once in onCreate and sent as the Server_version parameter of each likes request.
	 */
	private boolean isServerVersionNew;

	@Override
	public void onClick(View v) {
		// The image action button opens the share screen for adding members; every other click
		// goes to the base handler.
		if(v.getId() == ViewIds.image_action_btn) {
			openGalleryPicker();
		} else {
			super.onClick(v);
		}
	}

	private void openGalleryPicker() {

		// Launches ShareScreen for the group chat with its member ids and request code 52, which
		// onActivityResult turns into a members rebuild. feedItem must be a GroupChat here, as the
		// cast on memberIds requires.
		Intent intent = new Intent(contextRef.get(), ShareScreen.class);
		intent.putExtra("feedId", feedItem.feedId);
		intent.putExtra("data", "");
		intent.putExtra("shareValue", 229);
		intent.putStringArrayListExtra("userIDList", ((GroupChat)feedItem).memberIds);

		isExternalLaunch = true;
		startActivityForResult(intent, 52);
	}

	public boolean restoreOcState () {
		// True only for a group chat whose memberState is set; in that case the add-member icon is
		// not added.
		return feedItem instanceof GroupChat && ((GroupChat) feedItem).memberState != null;
	}
	
	/**
	 * Reads the launch extras into fields, sets the toolbar title and the post header, and picks
	 * the flat or grouped view. It sends no request itself. It clears EngageCache's liked lists at
	 * the end, so the next display step finds them empty and fetches.
	 */
	private void addDataToDb() {
		Intent intent = getIntent();

		Log.d(tag, "onCreate() - intent.getAction() :: "+intent.getAction());

		toolbarHelper.clearAllActions();
		findViewById(ViewIds.compose_btn).setVisibility(View.GONE);
		// An ACTION_VIEW intent skips all extras, leaving the fields at their defaults: flat list
		// and the default title.
		if (!Intent.ACTION_VIEW.equals(intent.getAction())) {

			Bundle extras = intent.getExtras();
			if(extras != null) {

				feedId = extras.getString("feedId");
				commentId = extras.getString("commentId");
				docId = extras.getString("docId");
				parentCommentId = extras.getString("parentCommentId");
				from = extras.getInt("from",0);
				isDirectMessage = extras.getBoolean("isDirectMessage");
				isIdea = extras.getBoolean("isIdea");
				isTodoPriority = extras.getBoolean("isTodoPriority");
				mode = extras.getInt("mode");
				selectedTodoPriority = extras.getInt("selectedTodoPriority");

				if (extras.containsKey("type")){
					type = extras.getString("type");
				}

				if (extras.containsKey("isPost"))
					isPost = extras.getBoolean("isPost");

				if (extras.containsKey("isReadOnlyView"))
					isReadOnlyView = extras.getBoolean("isReadOnlyView");

				if (commentId == null) {
					if (feedId != null) {
						toolbarHelper.clearAllActions();
						feedItem = FeedCache.getInstance().findItem(feedId);

						// Direct messages list the conversation's members. The add-member icon
						// appears only when the view is editable and restoreOcState is false.
						if (isDirectMessage) {
							toolbarHelper.setHtmlTitle(getString(StringResourceIds.str_members_in_conv), contextRef.get(), true);
							if(!isReadOnlyView) {
								if (!restoreOcState()) {
									toolbarHelper.addIconAction(R.drawable.add_coworker_to_dm, StringResourceIds.far_fa_user_plus, contextRef.get());
								}
							}
						} else {

							String itemTitle;
							if(isIdea) {
								itemTitle = getString(StringResourceIds.str_relevant);
							} else {
								if (feedItem != null) {
									// from 1 wins first. Next comes kind "A" or a secret item: the
									// condition parses as (kind is "A") or isSecret, so a secret
									// item gets the acknowledgement title whatever its kind. A
									// group chat reads "read this", other items "acknowledged
									// this". Kinds "I" and "S" get the voters title, and anything
									// else gets reactions.
									if(from == 1) {
										itemTitle = getString(StringResourceIds.str_reactions);
									} else if (feedItem.kindCode!=null && feedItem.kindCode.equalsIgnoreCase("A") ||
											(feedItem.isSecret)) { //  Acknowledgement Post
										itemTitle = AppSettings.colleaguesPluralLabel + " " + getString(feedItem instanceof GroupChat ? StringResourceIds.str_read_this : StringResourceIds.str_ack_this);
									}else if (feedItem.kindCode != null && (feedItem.kindCode.equalsIgnoreCase("I") || feedItem.kindCode.equalsIgnoreCase("S"))) {
										itemTitle = getString(StringResourceIds.ppl_who_u_vote);
									}else {
										itemTitle = getString(StringResourceIds.str_reactions);
									}

								} else {
									// No cached feed item, so the title falls back to reactions or
									// likes based on from alone.
									if(from == 1) {
										itemTitle = getString(StringResourceIds.str_reactions);
									} else {
										itemTitle = AppSettings.colleaguesPluralLabel + " " + getString(StringResourceIds.str_like_this);
									}
								}
							}
							toolbarHelper.setHtmlTitle(itemTitle, contextRef.get(), true);
						}
					} else if (docId != null) {

						toolbarHelper.clearAllActions();
						String like = getString(StringResourceIds.str_like_this);
						toolbarHelper.setHtmlTitle(AppSettings.colleaguesPluralLabel + " " + like, contextRef.get(), true);
					} else if (isTodoPriority) {

						toolbarHelper.clearAllActions();
						String visibleTo = getString(StringResourceIds.str_visible_to);
						toolbarHelper.setHtmlTitle(visibleTo, contextRef.get(), true);
					}
				} else {
					toolbarHelper.clearAllActions();
					if (from != 1) {
						String like = getString(StringResourceIds.str_like_this);
						// from carries a string resource id here. The downvote and upvote markers
						// swap in the voter wording, and any other value keeps "like this".
						if(from == StringResourceIds.str_downvote){
							like  = getString(StringResourceIds.str_who_downvoted);
						} else if( from == StringResourceIds.str_upvote) {
							like  = getString(StringResourceIds.who_upvote);
						}

						toolbarHelper.setHtmlTitle(AppSettings.colleaguesPluralLabel + " " + like, contextRef.get(), true);
					} else {
						String reactions = getString(StringResourceIds.str_reactions);
						toolbarHelper.setHtmlTitle(reactions, contextRef.get(), true);
					}
				}

				// Show feed details in the header
				String title = extras.getString("title", "");
				// A non-empty title extra adds a header with the item title and replaces any title
				// chosen above with the plain likes title. The avatar row also needs a non-empty
				// creatorName.
				if(title.length()!=0){
					String creatorImage = extras.getString("creatorImageURL");
					String creatorName = extras.getString("creatorName", "");
					if(!creatorName.isEmpty()){
						findViewById(ViewIds.post_header_layout).setVisibility(View.VISIBLE);
						findViewById(ViewIds.post_header_separator).setVisibility(View.VISIBLE);
						SimpleDraweeView profileImageView = (SimpleDraweeView)findViewById(ViewIds.sender_profile_img);
						// Photo shape 2 makes the avatar a circle, but only when the hierarchy
						// already has rounding params to change.
						if(EngageUtils.getPhotoShape(contextRef.get()) == 2) {
							RoundingParams hierarchy = profileImageView.getHierarchy().getRoundingParams();
							if (hierarchy != null) {
								hierarchy.setRoundAsCircle(true);
								profileImageView.getHierarchy().setRoundingParams(hierarchy);
							}
						}
						// The initials avatar is the placeholder, so a missing or empty image URL
						// leaves Uri.EMPTY set and the initials showing.
						profileImageView.getHierarchy().setPlaceholderImage(EngageCache.getInitialsAvatar(contextRef.get(), creatorName));
						Uri imageURI = Uri.EMPTY;
						if(creatorImage!=null && !creatorImage.isEmpty()){
							imageURI = Uri.parse(creatorImage);
						}
						profileImageView.setImageURI(imageURI);
					}
					((TextView) findViewById(ViewIds.post_title)).setText(title);
					String like = getString(StringResourceIds.str_like_this);
					toolbarHelper.setHtmlTitle(AppSettings.colleaguesPluralLabel + " " + like, contextRef.get(), true);
				}
				
			}
		}
		
		findViewById(ViewIds.colleague_swipeRefreshLayout).setVisibility(View.GONE);
		colleaguesRecycler = (EmptyRecyclerView)findViewById(ViewIds.colleagues_recycler);
        EngageUiUtils.setupRecyclerView(colleaguesRecycler, ViewIds.empty_list_label, contextRef.get(),null);
        findViewById(ViewIds.search_box_layout).setVisibility(View.GONE);

        expandableList = (ExpandableListView) findViewById(ViewIds.expandable_colleague_list);

		// Only one of the two lists is visible, chosen by type alone; the idea path later switches
		// to the expandable list by itself.
		if(type.isEmpty()) {
			colleaguesRecycler.setVisibility(View.VISIBLE);
			expandableList.setVisibility(View.GONE);
		} else {
			colleaguesRecycler.setVisibility(View.GONE);
			expandableList.setVisibility(View.VISIBLE);
		}
		
		// Clearing here makes the display step that follows send a fresh request, instead of
		// showing likers of another item left in the shared cache.
		EngageCache.likedColleagues.clear();
		EngageCache.likedGroupedColleagues.clear();
	}
	
	/**
	 * Puts like_count into a RESULT_OK result: the flat list size, or in grouped mode the size of
	 * the "liked_list" group (0 if it is absent). It then clears the flat cache. It runs before
	 * each way of leaving: back key, toolbar navigation and the home item.
	 */
	private void showUpgradeDialog() {

		Intent intent;
		int size = 0;
		if(type.isEmpty()) {
			intent = new Intent();
			if(colleagues != null)
				size = colleagues.size();
		} else {
			intent = new Intent();
			if(this.groupedColleagues!=null && this.groupedColleagues.get("liked_list")!=null) {
				size = this.groupedColleagues.get("liked_list").size();
			}
		}
		
		intent.putExtra("like_count", size);
		setResult(RESULT_OK, intent);
		
		EngageCache.likedColleagues.clear();
	}

    private void storeRecentModels() {
        // Display is skipped for ACTION_VIEW launches, matching addDataToDb, which reads no extras
        // in that case.
        if (!Intent.ACTION_VIEW.equals(getIntent().getAction())) {
        	showTermsOfServiceIfNeeded();
        }
    }
    
    /**
     * Fallback after a failed or empty answer. An empty list posts what 2 with arg1 4, which
     * handleMessage turns into the empty state. Otherwise a what -1 message carries the no-members
     * text.
     */
    private void restoreRecentModels() {
		if(colleagues.size() == 0){
			Message msg = handler.obtainMessage(2, 4, 4);
			handler.sendMessage(msg);
		} else {
			Message msg = handler.obtainMessage(-1, 0, 0, getString(StringResourceIds.no_members_available));
			handler.sendMessage(msg);
		}
	}

	/**
	 * Handles the answers that intercept passes on. An answer is used only when error_code is
	 * "200" and the payload is non-empty. Ideas and grouped mode store each list of data as a
	 * group, and flat mode reads data.liked_list. Each success posts what 1 with arg2 3, and
	 * everything else ends in restoreRecentModels.
	 */
	private void handleResponse(Request2 chain) {
		Log.d(tag, "gotResponse() - response :: " + chain.result.responseMap);

		if (chain.result.responseMap.containsKey("error_code") && chain.result.responseMap.get("error_code").equals("200")) {
			ArrayList list = null;
			HashMap map = null;
			Message msg;
			if (isIdea) {
				if (chain.result.responseMap.get("data") != null) {
					map = (HashMap) chain.result.responseMap.get("data");
				}
				if (map != null && map.size() > 0) {
					// The answer's groups (yes_votes, no_votes) fill EngageCache, which case 1/3
					// re-reads rather than this payload.
					keepGroups(map);
					msg = handler.obtainMessage(1, 3, 3);
					handler.sendMessage(msg);
					return;
				}
			} else if (type.isEmpty()) {
				if (chain.result.responseMap.get("data") != null) {
					// For example, data {"liked_list":[{"id":7}]} yields one profile; a missing
					// data map or an empty liked_list falls through to the fallback.
					list = (ArrayList) ((HashMap) chain.result.responseMap.get("data")).get("liked_list");
				}
				if (list != null && list.size() > 0) {
					EngageCache.likedColleagues.addAll(readUsers(list, this));
					msg = handler.obtainMessage(1, 3, 3);
					handler.sendMessage(msg);
					return;
				}
			} else {
				if (chain.result.responseMap.get("data") != null) {
					map = (HashMap) chain.result.responseMap.get("data");
				}
				if (map != null && map.size() > 0) {
					keepGroups(map);
					msg = handler.obtainMessage(1, 3, 3);
					handler.sendMessage(msg);
					return;
				}
			}
		}
		restoreRecentModels();
	}

	/** Each list of the answer (liked_list, haha_list, yes_votes ...) as a group of its users, in the answer's order. */
	private void keepGroups(HashMap<?, ?> answer) {
		// The cache is replaced, not merged, so groups from an earlier answer never linger. Only
		// list values become groups, and keys go through String.valueOf.
		EngageCache.likedGroupedColleagues.clear();
		for (Map.Entry<?, ?> group : answer.entrySet())
			if (group.getValue() instanceof List)
				EngageCache.likedGroupedColleagues.put(String.valueOf(group.getKey()), readUsers((List<?>) group.getValue(), this));
	}

	/** The users of a list of a likers' or voters' answer (each a user's map), as the colleague cache holds them. */
	static ArrayList<UserProfile> readUsers(List<?> users, android.content.Context context) {
		ArrayList<UserProfile> profiles = new ArrayList<>();
		for (Object user : users) {
			// Entries that are not maps are skipped, so the result can be shorter than the input.
			if (!(user instanceof HashMap))
				continue;
			// A missing id becomes the string "null" through String.valueOf.
			String id = String.valueOf(((HashMap<?, ?>) user).get("id"));
			// An existing cached colleague is reused so the merge updates it. Otherwise a new
			// profile with this id and an empty second argument is built before merging.
			UserProfile model = ColleagueCache.getColleague(id) != null ? ColleagueCache.getColleague(id) : new UserProfile(id, "");
			profiles.add(ColleagueCache.mergeColleagueModel((HashMap) user, "", model, context));
		}
		return profiles;
	}
      
    
    /**
     * Rebuilds the toolbar helper with the default likes title, then runs setup and then display.
     * Setup must come first so its cache clearing triggers a fresh request.
     */
    @Override
    public void onServiceStartCompleted() {

    	Log.d(tag, "onServiceStartCompleted : BEGIN ");
    	
    	super.onServiceStartCompleted();
    	
    	Toolbar toolbar = (Toolbar) findViewById(ViewIds.headerBar);

		toolbarHelper = new HeaderBarManager(contextRef.get(), toolbar);
		String like = getString(StringResourceIds.str_like_this);
		
		toolbarHelper.setHtmlTitle(AppSettings.colleaguesPluralLabel + " " + like, contextRef.get(), true);

    	addDataToDb();
		storeRecentModels();
    	
    	Log.d(tag, "onServiceStartCompleted : END");
	}
    
    @Override
    public void onServerError(int taskCode) {
    	
    	// Only task code 220 reacts. It posts what 2 with arg1 -129, the same rebuild message used
    	// when the share screen returns.
    	if(taskCode == 220) {
    		Message message = handler.obtainMessage(2, -129, taskCode);
        	handler.sendMessage(message);
    	}  
    }    
    
	
	/**
	 * Handles two message kinds. what 1 carries request results in arg2: 4 is an error whose obj
	 * may be shown as a toast, and 3 is a success. what 2 switches on arg1: -129 or 220 rebuilds
	 * the flat list, and 4 shows the empty state.
	 */
	@Override
	public void handleMessage(Message msg) {
    	switch (msg.what) {
		case 1:
			switch(msg.arg2) {
			case 4:
				String msgStr = (String)msg.obj;

				findViewById(ViewIds.progress_large).setVisibility(View.GONE);
				findViewById(ViewIds.empty_list_label).setVisibility(View.VISIBLE);
				((TextView) findViewById(ViewIds.empty_list_label)).setText(StringResourceIds.empty_colleague_list_msg);
				// The toast appears only when the error body has non-blank text; the empty label
				// is shown either way.
				if (msgStr != null && msgStr.trim().length() > 0)
					ToastUtil.showToast((contextRef.get()), msgStr, Toast.LENGTH_SHORT);
				break;
			case 3:
				
				// Success checks the same cache the display step will read, chosen in the same
				// idea, flat, grouped order. A filled cache re-runs display to build the list, and
				// an empty one shows the empty label.
				boolean isColleaguesEmpty = true;
				if(isIdea)
					isColleaguesEmpty = EngageCache.likedGroupedColleagues.isEmpty();
				else if(type.isEmpty())
					isColleaguesEmpty = EngageCache.likedColleagues.isEmpty();
				else
					isColleaguesEmpty = EngageCache.likedGroupedColleagues.isEmpty();
				
				if(!isColleaguesEmpty)
					showTermsOfServiceIfNeeded();
				else
					uploadProfileImage();
				break;
			}
			break;
		
		case 2:
			
			switch(msg.arg1) {
			case -129:
			case 220:
				
				showPrivacyPolicyIfNeeded();
				break;
			case 4:
				uploadProfileImage();
				break;
			}			
			break;
		}
    }
	
	/**
	 * For direct messages, the list is reloaded from the group chat's users, plus the creator when
	 * not already among them. Otherwise the current list is rebuilt as is. feedItem must be a
	 * GroupChat on the direct message path.
	 */
	private void showPrivacyPolicyIfNeeded() {		
		if(isDirectMessage) {
			
			colleagues.clear();
			colleagues.addAll(((GroupChat)feedItem).users);
			UserProfile profile = ColleagueCache.getColleague(feedItem.fromId);
			if(!((GroupChat)feedItem).users.contains(profile)) {
				colleagues.add(profile);
			}
		}

		buildTeamMembersListView2(colleagues);
	}
	
	private void showTermsOfServiceIfNeeded() {
		
		Log.d(tag, "showLikeColleagues() - start()");

		if(isDirectMessage) {
			
			// Without a cached feed item, nothing is shown for a direct message.
			if(feedItem!=null) {
				colleagues.clear();
				colleagues.addAll(((GroupChat)feedItem).users);
				UserProfile profile = ColleagueCache.getColleague(feedItem.fromId);
				if(!((GroupChat)feedItem).users.contains(profile)) {
					colleagues.add(profile);
				}

				buildTeamMembersListView2(colleagues);
			}
			
		} else if (isTodoPriority){
			colleagues.clear();
			TodoItem.TodoHeader header = AppFlags.todoHeaders.get(selectedTodoPriority);

			// The by-priority map is the fallback when the first map has no header for this key,
			// and it is always used in mode 1.
			if( header == null || mode == 1 ){
				header = AppFlags.todoHeadersByPriority.get(selectedTodoPriority);
			}
			colleagues.addAll(header.items);
			buildTeamMembersListView2(colleagues);
		} else if(isIdea) {
			groupedColleagues.clear();
			groupedColleagues.putAll(EngageCache.likedGroupedColleagues);
			// Idea votes need a non-empty feed id; without one nothing is loaded or shown. The
			// request uses task code 359, which intercept routes to handleResponse.
			if(feedId != null && !feedId.isEmpty()) {
				if(groupedColleagues == null || groupedColleagues.size() == 0) {
					findViewById(ViewIds.progress_large).setVisibility(View.VISIBLE);
					findViewById(ViewIds.empty_list_label).setVisibility(View.GONE);

					HashMap<String, String> httpParams = new HashMap<String, String>();
					httpParams.put("feedID", feedId);
					httpParams.put("Server_version", isServerVersionNew ? "yes" :"no");

					ApiRequests.loadFeedLikes(contextRef.get(), feedId, 359, httpParams);
				} else if(groupedColleagues != null && groupedColleagues.size() > 0) {
					findViewById(ViewIds.empty_list_label).setVisibility(View.GONE);
					findViewById(ViewIds.progress_large).setVisibility(View.GONE);
					colleaguesRecycler.setVisibility(View.GONE);
					findViewById(ViewIds.expandable_colleague_list).setVisibility(View.VISIBLE);

					buildLikeMembersListView2(groupedColleagues);

					// Every group is expanded, and the last group whose key starts with type is
					// selected. For example, keys liked_list and haha_list with type "haha" select
					// position 1; no match keeps 0.
					int i = 0;
					int selection = 0;
					for( Map.Entry<String, List<UserProfile>> entry: groupedColleagues.entrySet()) {
						if (String.valueOf(entry.getKey()).toLowerCase().startsWith(type.toLowerCase())) {
							selection = i;
						}
						expandableList.expandGroup(i);
						i++;
					}
					expandableList.setSelectedGroup(selection);
				}
			}
		}else {
			if(type.isEmpty()) {
				
				colleagues.clear();
				colleagues.addAll(EngageCache.likedColleagues);
				
				if(colleagues == null || colleagues.size() == 0) {
					
					findViewById(ViewIds.progress_large).setVisibility(View.VISIBLE);
					findViewById(ViewIds.empty_list_label).setVisibility(View.GONE);
					
					HashMap<String, String> httpParams = new HashMap<String, String>();
					httpParams.put("feedID", feedId);
					// isPost is sent as "true" or "false", and parentCommentID falls back to "-1"
					// when none was passed.
					httpParams.put("isPost", "" +isPost);
					httpParams.put("Server_version", isServerVersionNew ? "yes" : "no");
					
					if(commentId != null) {
						httpParams.put("commentID", commentId);
					}
					if(parentCommentId != null) {
						httpParams.put("parentCommentID", parentCommentId);
					}else {
						httpParams.put("parentCommentID", "-1");
					}
					
					// A downvote marker uses the comment likes request, and a document id uses the
					// document likes request. Anything else uses the likes page request with task
					// code 122 and an empty last argument.
					if(from == StringResourceIds.str_downvote){
						ApiRequests.loadCommentLikes(contextRef.get(), commentId, httpParams);
					}else{
						if (docId != null){
							ApiRequests.loadDocLikes(docId, contextRef.get());
						}else{
							ApiRequests.loadLikesPage(contextRef.get(), feedId, commentId, 122, httpParams, "");
						}
					}
					
				} else if(colleagues != null && colleagues.size() > 0) {
					findViewById(ViewIds.empty_list_label).setVisibility(View.GONE);
					findViewById(ViewIds.progress_large).setVisibility(View.GONE);
					colleaguesRecycler.setVisibility(View.VISIBLE);

					buildTeamMembersListView2(colleagues);
				}
			} else {
				
				groupedColleagues.clear();
				groupedColleagues.putAll(EngageCache.likedGroupedColleagues);
				
				if(groupedColleagues == null || groupedColleagues.size() == 0) {
					
					findViewById(ViewIds.progress_large).setVisibility(View.VISIBLE);
					findViewById(ViewIds.empty_list_label).setVisibility(View.GONE);
					
					HashMap<String, String> httpParams = new HashMap<String, String>();
					httpParams.put("feedID", feedId);
					httpParams.put("isPost", "" +isPost);
					httpParams.put("Server_version", isServerVersionNew ? "yes" : "no");
					
					if(commentId != null) {
						httpParams.put("commentID", commentId);
					}
					if(parentCommentId != null) {
						httpParams.put("parentCommentID", parentCommentId);
					}else {
						httpParams.put("parentCommentID", "-1");
					}
					
					if (from == StringResourceIds.str_downvote){
						ApiRequests.loadCommentLikes(contextRef.get(), commentId, httpParams);
					} else{
						// Grouped mode passes "ALL" where the flat request passes an empty string,
						// and it has no document branch.
						ApiRequests.loadLikesPage(contextRef.get(), feedId, commentId, 122, httpParams, "ALL");
					}
					
				} else if(groupedColleagues != null && groupedColleagues.size() > 0) {
					findViewById(ViewIds.empty_list_label).setVisibility(View.GONE);
					findViewById(ViewIds.progress_large).setVisibility(View.GONE);
					expandableList.setVisibility(View.VISIBLE);
					
					buildLikeMembersListView2(groupedColleagues);
					int i = 0;
					int selection = 0;
					for( Map.Entry<String, List<UserProfile>> entry: groupedColleagues.entrySet()) { 
						if(String.valueOf(entry.getKey()).toLowerCase().startsWith(type.toLowerCase())) {
							selection = i;
						}
						expandableList.expandGroup(i);
						i++;
					}
					expandableList.setSelectedGroup(selection);
				}
			}
		}

		Log.d(tag, "showLikeColleagues() - end() ");
	}

	private void buildTeamMembersListView2(Vector<UserProfile> contactJsonArray) {
		Log.d(tag, "buildLikeMembersListView() - start() ");

		// The vector is sorted by name before the adapter gets it. Every caller passes the
		// colleagues field, so the row positions used by showDetailsView2 refer to this same
		// vector.
		EngageCache.sortContactsByName(contactJsonArray);
		// The adapter, click listener and extension are set up once; later calls only refresh.
		// Direct messages build the adapter with an extra true flag, replace its items on refresh,
		// and never get the extension.
		if(colleagueAdapter == null) {
			if(isDirectMessage){
				colleagueAdapter = new ColleaguesAdapter(contextRef.get(), getApplicationContext(), R.layout.colleague_item_basic, contactJsonArray, false, true);
			}else{
				colleagueAdapter = new ColleaguesAdapter(contextRef.get(), getApplicationContext(), R.layout.colleague_item_basic, contactJsonArray, false);
			}
			colleaguesRecycler.setAdapter(colleagueAdapter);
			colleaguesRecycler.addOnItemTouchListener(new RecyclerItemClickListener(contextRef.get(), new RecyclerItemClickListener.ItemClickCallback() {
				@Override
				public void onItemClick(View view, int position) {

					isExternalLaunch = true;
					// Taps do nothing in read-only mode.
					if (view != null && !isReadOnlyView)
						showDetailsView2(position);
				}
			}));

			ListItemsWrapper wrapper = new ListItemsWrapper(colleagueAdapter.getItems());
			RecyclerHelperBuilder builder = new RecyclerHelperBuilder();
			builder.setAdapter(colleagueAdapter);
			builder.setRecycler(colleaguesRecycler);
			builder.setItems(wrapper);

			RecyclerExtension extension = builder.build();

			if (!isDirectMessage){
				colleaguesRecycler.addExtension(extension);
			}

		} else{
			if(isDirectMessage){
				colleagueAdapter.setItems(contactJsonArray);
				colleagueAdapter.refresh();
			} else {
				colleagueAdapter.notifyDataSetChanged();
			}
		}

		Log.d(tag, "buildTeamMembersListView() - end() ");
	}

	private void buildLikeMembersListView2(LinkedHashMap<String, List<UserProfile>> contactJsonArray) {
		Log.d(tag, "buildLikeMembersListView() - start() ");
		// Created once. Later calls hand the new map to the adapter and notify it. This activity
		// is the child click listener.
		if(groupAdapter == null) {
			groupAdapter = new ReactionsListAdapter(contextRef.get(), contactJsonArray);
			expandableList.setAdapter(groupAdapter);
		} else{
			groupAdapter.setData(contactJsonArray);
			groupAdapter.notifyDataSetChanged();
		}
		expandableList.setOnChildClickListener(contextRef.get());

		Log.d(tag, "buildTeamMembersListView() - end() ");
	}
	
	/**
	 * Empty state: hides the grouped list and the spinner and shows the empty colleague message.
	 * The recycler's visibility is left unchanged.
	 */
	private void uploadProfileImage() {

		findViewById(ViewIds.expandable_colleague_list).setVisibility(View.GONE);
		findViewById(ViewIds.progress_large).setVisibility(View.GONE);
		findViewById(ViewIds.empty_list_label).setVisibility(View.VISIBLE);						
		((TextView) findViewById(ViewIds.empty_list_label)).setText(StringResourceIds.empty_colleague_list_msg);
	}

	/**
	 * position indexes colleagues. The user's own id opens the self profile and any other id the
	 * colleague profile. No screen opens when profiles are disabled.
	 */
	private void showDetailsView2(int position) {

		Log.d(tag, "showDetailsView() - end() "+position);

		EngageCache.getInstance().refreshWithContext(contextRef.get());

		Log.d(tag, "showDetailsView() - felixId :: "+colleagues.get(position).felixId);

		Intent intent = null;
		if(colleagues.get(position).felixId != null && colleagues.get(position).felixId.equals(Engage.selfFelixId)) {
			if(!Engage.profileDisabled)
				intent = new Intent(contextRef.get(), SelfProfileView.class);
		} else {
			if(!Engage.profileDisabled)
				intent = new Intent(contextRef.get(), ColleagueProfileView.class);
		}
		if(intent!=null) {
			intent.putExtra("felixId", colleagues.get(position).felixId);
			intent.putExtra("currentTabNumber", 1);

			isExternalLaunch = true;
			startActivity(intent);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		Log.d(tag, "onKeyDown() - start "+keyCode);

		switch (keyCode) {
		
		// Back stores the like count result before the base class handles the key.
		case KeyEvent.KEYCODE_BACK:
			
			showUpgradeDialog();
			isExternalLaunch = true;
			break;
			
		case KeyEvent.KEYCODE_SEARCH:
			
			isExternalLaunch = true;
			break;
		}
		
		Log.d(tag, "onKeyDown() - end");

		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {

			// Code 52 comes from opening the share screen. Its return rebuilds the members list
			// through what 2 with arg1 -129, whatever the result code.
			case 52: {
					Message message = handler.obtainMessage(2, -129, -129);
					handler.sendMessage(message);
					break;
			}

			default:
				super.onActivityResult(requestCode, resultCode, data);
				break;
		}
	}
	
	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

		isExternalLaunch = true;
		// Rows with id -1 open nothing; other rows resolve the child's profile as showDetailsView2
		// does. The method always returns false.
		if( id != -1 ) {
			
			
			Log.d(tag, "showDetailsView() - end() "+groupPosition);

			EngageCache.getInstance().refreshWithContext(contextRef.get());

			Log.d(tag, "showDetailsView() - felixId :: "+groupAdapter.getChild(groupPosition, childPosition).felixId);

			Intent intent = null;
			if(groupAdapter.getChild(groupPosition, childPosition).felixId != null && groupAdapter.getChild(groupPosition, childPosition).felixId.equals(Engage.selfFelixId)) {
				if(!Engage.profileDisabled)
					intent = new Intent(contextRef.get(), SelfProfileView.class);
			} else {
				if(!Engage.profileDisabled)
					intent = new Intent(contextRef.get(), ColleagueProfileView.class);
			}
			if(intent!=null) {
				intent.putExtra("felixId", groupAdapter.getChild(groupPosition, childPosition).felixId);
				intent.putExtra("currentTabNumber", 1);
	
				isExternalLaunch = true;
				startActivity(intent);
			}
		
		}
		return false;
	}

	@Override
	public Response2 intercept(Request2 chain) {
		Response2 response = super.intercept(chain);

		// The request's requestType is read as its task code here. The switch below and the arg1
		// of the posted message both key on it.
		int what = chain.requestType;
		// Cached responses post nothing here; only fresh ones do. Errors post what 1 with arg2 4
		// and the body as obj. Successes for the four listed task codes go to handleResponse, and
		// other codes are dropped.
		if(!response.fromCache){
			if(response.isError) {
				String responseBody = response.body;
				Message msg = handler.obtainMessage(1, what, 4, responseBody);
				handler.sendMessage(msg);
			} else {
				switch (what){
					case 122:
					case 320:
					case 348:
					case 359:
						handleResponse(chain);
						break;

				}

			}
		}
		return response;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.d(tag, "onCreate() - start");
		super.onCreate(savedInstanceState);
		// The content view must be set before the toolbar lookup and before addDataToDb's view
		// lookups.
		setContentView(R.layout.colleagues_list_layout);
		contextRef = new WeakReference<>(this);

		Toolbar toolbar = (Toolbar) findViewById(ViewIds.headerBar);
		toolbarHelper = new HeaderBarManager(contextRef.get(), toolbar);
		// "> -1" means the stored version equals "12.92" or is after it (EngageUtils.compareVersions).
		// "12.92" and "13.0" pass, while "12.9" and the "0.0" default do not. The
		// result sets the Server_version flag sent with every likes request.
		isServerVersionNew = EngageUtils.compareVersions(getSharedPreferences(AppConstants.PREF_FILE_NAME, 0).getString("mangoapps_current_version", "0.0"),
				"12.92") > -1;

		// Toolbar navigation sets the like count result before finishing.
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isExternalLaunch = true;
				showUpgradeDialog();
				finish();
			}
		});

		// Setup runs here only when the push service is already up; otherwise
		// onServiceStartCompleted runs it later. Display waits for onResume or that callback.
		if (PushService.isServiceStarted) {
			addDataToDb();
		}
		Log.d(tag, "onCreate() - end");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.d(tag, "onDestroy() - start() ");
		contextRef.clear();
		Log.d(tag, "onDestroy() - end() ");
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			isExternalLaunch = true;
			showUpgradeDialog();
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.d(tag, "onPause() - start() ");
		Log.d(tag, "onPause() - end() ");
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Returning false keeps the options menu from being shown.
		return false;
	}

	@Override
	protected void onResume() {
		Log.d(tag, "onResume() - start() ");
		super.onResume();
		// Each resume re-runs display. After the first answer the cache is filled, so returning
		// from a profile rebuilds from the cache without a new request.
		if (PushService.isServiceStarted) {
			storeRecentModels();
		}
		Log.d(tag, "onResume() - end() ");
	}

	@Override
	protected void onStart() {
		Log.d(tag, "onStart() - start() ");
		super.onStart();
		// onDestroy clears the weak reference, so it is rebuilt here when missing.
		if (contextRef == null || contextRef.get() == null) {
			contextRef = new WeakReference<>(this);
		}
		Log.d(tag, "onStart() - end() ");
	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.d(tag, "onStop() - start() ");
		Log.d(tag, "onStop() - end() ");
	}
}
