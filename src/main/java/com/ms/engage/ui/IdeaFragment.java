/*
 * Shows a paged, pull-to-refresh list of ideas for one of two hosts: an IdeaListView, which can be
 * scoped to a project, or an IdeaCampaignDetailActivity for one campaign. onCreate picks the host
 * by the activity's type. Requests go out through ApiRequests with the host passed in.
 * handleMessage reacts to result codes by reading the matching shared cache (MediaAlbum.tagCache,
 * EngageCache.ideasCache or the campaign's items) and passing it to showIdeas. sortAndSetIdeas
 * copies the sorted cache into the fragment's own list, and updateList pushes that list into a
 * lazily created IdeaListAdapter whose footer shows when another page may exist. The loading flag
 * keeps onResume from starting repeat first-page loads.
 */
package com.ms.engage.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ms.engage.AnimationIds;
import com.ms.engage.Engage;
import com.ms.engage.R;
import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.model.EngageCache;
import com.ms.engage.model.MediaAlbum;
import com.ms.engage.model2.ConversationItem;
import com.ms.engage.utils.ApiRequests;
import com.ms.engage.utils.EngageUiUtils;
import com.ms.engage.utils.EngageUtils;
import com.ms.engage.widget.ToastUtil;
import com.ms.engage.widget.recycler.EmptyRecyclerView;
import com.ms.engage.widget.recycler.LoadMoreListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;

import app.collect.ItemList;

public class IdeaFragment extends Fragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener,
        LoadMoreListener {

    /**
     * Created by the first updateList call and reused after that; vote and the -131 message branch
     * dereference it, so they assume a list has already been shown.
     */
    IdeaListAdapter adapter;
	/**
	 * The fragment's own copy of the shown ideas; its size drives paging in onLoadMore and the
	 * footer rule in updateList.
	 */
	private ItemList<ConversationItem> ideas = new ItemList<>();
	private EmptyRecyclerView ideaList;
	/**
	 * Weak reference to this fragment itself, assigned in onCreate. onCreateView and openIdea
	 * dereference it, so onCreate must have run first.
	 */
	private WeakReference<IdeaFragment> activityRef;
	private IdeaListView listView;
	private IdeaCampaignDetailActivity campaignActivity;
	/**
	 * Fixed in onCreate; when true, campaignActivity is the host and all cache and request choices
	 * below use the campaign.
	 */
	private boolean isCampaign = false;
	private LinearLayout progressLayout;
	private TextView emptyText;
	private SwipeRefreshLayout refreshLayout;
	private boolean loading = false;

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.idea_fragment, container, false);

		ideaList = (EmptyRecyclerView) rootView.findViewById(ViewIds.posts_list);
		progressLayout = (LinearLayout) rootView.findViewById(ViewIds.progress_large);
		emptyText = (TextView) rootView.findViewById(ViewIds.empty_text);


		refreshLayout = (SwipeRefreshLayout) rootView.findViewById(ViewIds.swipeRefreshLayout);
		// The fragment itself, reached through activityRef, handles pull-to-refresh.
		refreshLayout.setOnRefreshListener(activityRef.get());
		EngageUiUtils.setupRefreshLayout(refreshLayout,getActivity());
		EngageUiUtils.setupRecyclerView(ideaList, ViewIds.empty_text,activityRef.get().getActivity(),refreshLayout);
		// The empty text differs for the campaign host.
		if (!isCampaign)
			emptyText.setText(StringResourceIds.empty_idea_msg);
		else
			emptyText.setText(StringResourceIds.empty_idea_msg_campaign);

		ideaList.setEmptyView(emptyText);


		return rootView;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		activityRef = new WeakReference<>(this);
		super.onCreate(savedInstanceState);
		ideas = new ItemList<>();
		loading = false;
		// Any host that is not an IdeaListView is cast to IdeaCampaignDetailActivity, so the
		// fragment must be attached to one of the two.
		if (getActivity() instanceof IdeaListView) {
			isCampaign = false;
			listView = (IdeaListView) getActivity();
		} else {
			isCampaign = true;
			campaignActivity = (IdeaCampaignDetailActivity) getActivity();
		}
	}
	@Override
	public void onLoadMore() {
		boolean remainder;
        // Page numbers come from how many ideas are held, at 20 per page. With 40 ideas: 40/20 =
        // 2, plus 1 = 3, no remainder, so page 3 is requested. With 45 ideas: 2 + 1 = 3, remainder
        // 5, so page 4. These loads show no progress view.
        int pageNo = (ideas.size() / 20);
        pageNo += 1;
        remainder = (ideas.size() % 20 != 0);
        pageNo = remainder ? pageNo + 1 : pageNo;
        loadIdeas(pageNo, false);
	}
	@Override
	public void onResume() {
		super.onResume();
		// Each resume rechecks the cache and either starts a load or shows what is cached.
		loadInitialData();
	}

	public void handleMessage(Message message) {
		// Every message stops the pull-to-refresh spinner first.
		if (this.refreshLayout != null) {
			refreshLayout.setRefreshing(false);
		}
		if (message.what == 1) {
			// For codes 357, 404 and 365, arg1 4 and arg1 3 both redisplay the list from this
			// mode's cache and clear loading; only arg1 4 also shows a non-blank message from obj
			// as a toast.
			if (message.arg2 == 357 || message.arg2 == 404 || message.arg2 == 365) {
				if (message.arg1 == 4) {
					String resultMessage = (String) message.obj;

					if (resultMessage != null && resultMessage.trim().length() > 0) {
						ToastUtil.showToast(BaseActivity.currentActivityRef.get(), resultMessage, Toast.LENGTH_SHORT);
					}

					ItemList<ConversationItem> allIdeas = null;
					if (!isCampaign) {
						// A non-empty projectId on the list host means a project's ideas, held in
						// MediaAlbum.tagCache; otherwise the global EngageCache.ideasCache is
						// used.
						if (listView.projectId != null && !listView.projectId.isEmpty())
							allIdeas = MediaAlbum.tagCache;
						else
							allIdeas = EngageCache.ideasCache;
					} else {
						allIdeas = campaignActivity.campaign.items;
					}

					showIdeas(allIdeas);
					loading = false;
				} else if (message.arg1 == 3) {
					ItemList<ConversationItem> allIdeas = null;
					if (!isCampaign) {
						if (listView.projectId != null && !listView.projectId.isEmpty())
							allIdeas = MediaAlbum.tagCache;
						else
							allIdeas = EngageCache.ideasCache;
					} else {
						allIdeas = campaignActivity.campaign.items;
					}
					showIdeas(allIdeas);
					loading = false;
				}
			}
			// Every what 1 message is also forwarded to the host's handleUI, whether or not it was
			// handled above.
			if (!isCampaign) {
				// call your activity method
				listView.handleUI(message);
			} else {
				// call your activity method
				campaignActivity.handleUI(message);
			}
		} else if (message.what == 2) {
			if (message.arg1 == -131) {
				// an empty result means there are no more ideas to load
				ArrayList results = (ArrayList) message.obj;
				// A non-empty obj returns here, before setLoadingMore(false) is reached.
				if (results != null && results.size() != 0) {
					return;
				}
				// The toast and footer removal happen only while the list shows items, that is,
				// while the empty text is not visible; the loading-more state is cleared in both
				// cases.
				if (emptyText.findViewById(ViewIds.empty_text) != null && emptyText.findViewById(ViewIds.empty_text).getVisibility() != View.VISIBLE) {
				   ToastUtil.showToastRes(BaseActivity.currentActivityRef.get(), StringResourceIds.str_no_idea_available,Toast.LENGTH_SHORT);
				   adapter.setHasFooter(false);
				   adapter.notifyDataSetChanged();
				}
				adapter.setLoadingMore(false);
			} else if (message.arg1 == -130) {
				// -130 forces a full refresh with the spinner shown.
				refreshLayout.setRefreshing(true);
				onRefresh();
			} else if (message.obj != null && ((Integer) message.obj).intValue() == 60) {
				// campaign detail updated.
				// refresh list.
				if (EngageCache.updatedCampaignId.equalsIgnoreCase(campaignActivity.campaign.id)) {
					// Runs only when the updated id matches this campaign; the marker is cleared
					// before refreshing, so loadInitialData does not act on the same update again.
					refreshLayout.setRefreshing(true);
					EngageCache.updatedCampaignId = "";
					onRefresh();
				}
			} else {
				// Any other what 2 message goes to the host; in list mode only if the host is
				// still set.
				if (!isCampaign) {
					// call your activity method
					IdeaListView activity = listView;
					if (activity != null)
						activity.handleUI(message);
				} else {
					// call your activity method
					campaignActivity.handleUI(message);
				}
			}
		}
	}


	/**
	 * Shows cached ideas when any exist; otherwise starts a first-page load with the progress
	 * view, unless a load is already running.
	 */
	private void loadInitialData() {

		ItemList<ConversationItem> allIdeas;
		if (!isCampaign) {
			boolean hasCachedIdeas;

			if (listView.projectId != null && !listView.projectId.isEmpty())
				hasCachedIdeas = MediaAlbum.tagCache != null
						&& MediaAlbum.tagCache.size() > 0;
			else
				hasCachedIdeas = EngageCache.ideasCache != null && EngageCache.ideasCache.size() > 0;

			if (!hasCachedIdeas && !loading) {
				loadIdeas(0, true);
				return;
			}

			if (listView.projectId != null && !listView.projectId.isEmpty())
				allIdeas = MediaAlbum.tagCache;
			else
				allIdeas = EngageCache.ideasCache;

		} else {

			if (campaignActivity.campaign == null) {
				return;
			}

			boolean isCacheValid = campaignActivity.campaign.items != null
					&& campaignActivity.campaign.items.size() > 0;

			// A pending update marker for this campaign forces a reload even when items are cached
			// or a load is running, and the marker is cleared so it fires only once.
			if (EngageCache.updatedCampaignId
					.equalsIgnoreCase(campaignActivity.campaign.id)) {
				loadIdeas(0, true);
				EngageCache.updatedCampaignId = "";
				return;
			}

			if (!isCacheValid && !loading) {
				loadIdeas(0, true);
				return;
			}
			allIdeas = campaignActivity.campaign.items;
		}
		showIdeas(allIdeas);
	}

	private void loadIdeas(int pageIndex, boolean showProgress) {
		if (showProgress)
			showProgress();

		// loading is cleared only in handleMessage for codes 357, 404 and 365 with arg1 3 or 4. It keeps
		// loadInitialData from starting duplicate first-page loads.
		loading = true;
		// The page size of 20 matches the divisor in onLoadMore and the footer rule in updateList;
		// the list host's projectId, possibly null, scopes the request.
		if (!isCampaign)
			ApiRequests.getIdeas(listView, pageIndex,
					20, false,listView.projectId);
		else
			ApiRequests.getCampaignIdeas(  campaignActivity,
					pageIndex, 20, false,campaignActivity.campaign.id);
	}

	private void showIdeas(ItemList<ConversationItem> ideas) {
		hideProgress();
		// With nothing shown and nothing new, only updateList runs, so the empty view and host
		// container state are still updated. A null source while ideas are already shown keeps the
		// current list.
		if (this.ideas.isEmpty() && (ideas == null || ideas.isEmpty())) {
			updateList();
		} else {
			sortAndSetIdeas(ideas);
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Only the list host is re-read here; a visible tab with currentPage other than 0 runs the
		// same load-or-show as onResume.
		if (!isCampaign) {
			listView = (IdeaListView) getActivity();
			if (listView != null && listView.currentPage != 0 && isVisibleToUser)
				loadInitialData();
		}
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		// A vote button's tag is either a ConversationItem, which casts a vote, or a String post
		// id, which opens the voter list for that direction.
		if (id == ViewIds.upvote_btn) {
			if (view.getTag() instanceof ConversationItem) {
				vote(true, (ConversationItem) view.getTag());
			} else {
				openVoters(true, (String) view.getTag());
			}
		} else if (id == ViewIds.downvote_btn) {
			if (view.getTag() instanceof ConversationItem) {
				vote(false, (ConversationItem) view.getTag());
			} else {
				openVoters(false, (String) view.getTag());
			}
		} else if (id == ViewIds.idea_container) {
			ConversationItem idea = (ConversationItem) view.getTag();
			openIdea(idea);
		} else if (id == ViewIds.idea_campaign_title) {
			openCampaign((String) view.getTag());
		} else if (id == ViewIds.creator_profile_img) {
			Intent intent = null;
			BaseActivity activity;
			if (!isCampaign)
				activity = listView;
			else
				activity = campaignActivity;
			activity.isExternalLaunch = true;
			String userId = (String) view.getTag();

			// The creator's id chooses the self or colleague profile screen; when
			// Engage.isProfileDisabled is set, no intent is built and nothing opens.
			if (userId.equals(Engage.myFelixId)) {
				if (!Engage.isProfileDisabled)
					intent = new Intent(activity,SelfProfileView.class);
			}else {
				if (!Engage.isProfileDisabled)
					intent = new Intent(activity,ColleagueProfileView.class);
			}

			if (intent != null) {
				intent.putExtra("felixId", userId);
				intent.putExtra("FROM_LINK", true);
				intent.putExtra("following", "");
				intent.putExtra("currentTabNumber", 1);
				if (activity instanceof BaseActivity) {
					activity.isExternalLaunch = true;
				}
				activity.startActivity(intent);
			}
		}
	}

	private void openCampaign(String campaignId) {
		// Null or empty campaign ids are ignored.
		if (campaignId == null || campaignId.isEmpty())
			return;

        BaseActivity intentSpeakingActivity;
		if (!isCampaign) {
			intentSpeakingActivity = listView;
			listView.ensureActivityRef();
		} else {
			intentSpeakingActivity = campaignActivity;
			intentSpeakingActivity.isExternalLaunch = true;
		}
		Intent intent = new Intent(intentSpeakingActivity,IdeaCampaignDetailActivity.class);
		intent.putExtra("id", campaignId);
		this.startActivity(intent);
	}

	private void vote(boolean isUp, ConversationItem postItem) {
		boolean success = false;
		String postId = "";
		if (!isCampaign) {
			// The vote is sent only when the host reports a network connection and postItem is
			// non-null; a null item id is sent as an empty string.
			if (EngageUtils.isNetworkConnected(listView) && postItem != null) {
				postId = postItem.id == null ? "" : postItem.id;
				ApiRequests.voteIdea(postId, listView, isUp);
				success = true;
			}
		} else {
			if (EngageUtils.isNetworkConnected(campaignActivity)
					&& postItem != null) {
				postId = postItem.id == null ? "" : postItem.id;
				ApiRequests.voteIdea(postId, campaignActivity, isUp);
				success = true;
			}
		}
		// Local counts change as soon as the request is sent, before any response. Upvote bumps
		// upvoteCount and sets hasUpvoted; downvote bumps downvoteCount and sets hasDownvoted.
		if (success) {
			if (isUp) {
				postItem.upvoteCount++;
				postItem.hasUpvoted = true;
			} else {
				postItem.downvoteCount++;
				postItem.hasDownvoted = true;
			}
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onRefresh() {
		// Reloads from page 0 with enough items to cover what is already held, never fewer than
		// 20. With 47 cached ideas the list host asks for 47; with 12 it asks for 20.
		int count = 20;
		if (!isCampaign) {
			// A project scope uses tagCache's size when it is above 20; otherwise ideasCache's
			// size is used when above 20, even under a project scope.
			if (listView.projectId != null && !listView.projectId.isEmpty() && MediaAlbum.tagCache.size() > 20)
				count = MediaAlbum.tagCache.size();
			else if (EngageCache.ideasCache.size() > 20)
				count = EngageCache.ideasCache.size();
			ApiRequests.getIdeas(listView, 0,
					count, true,listView.projectId);
		} else {
			// The two steps together give max(items, 20): 0 items ask for 20, and 35 items ask for
			// 35.
			count = (campaignActivity.campaign.items.size() > 0) ?campaignActivity.campaign.items.size() : 20;
			count = count>=20?count:20;

			ApiRequests.getCampaignIdeas(  campaignActivity,
					0, count, true,campaignActivity.campaign.id);
		}
	}

	private void openIdea(ConversationItem idea) {
		if (idea != null) {
			// Opens the detail screen, then sets the enter transition to
			// R.anim.slide_in_to_top_fast with no exit animation.
			Intent intent = new Intent(activityRef.get().getContext(), IdeaDetailView.class);
			intent.putExtra("id", idea.id);
			intent.putExtra("showHeaderBar", true);
			BaseActivity activity;
			if (!isCampaign) {
				activity = listView;
				((IdeaListView) activity).ensureActivityRef();
			} else {
				activity = campaignActivity;
				activity.isExternalLaunch = true;
			}
			this.startActivity(intent);
			getActivity().overridePendingTransition(R.anim.slide_in_to_top_fast, 0);
		}
	}

	private void openVoters(boolean isUpvote, String postId) {
		// The shared likeMembers cache is emptied before the voter screen opens; type is yes_vote
		// for upvoters and no_vote for downvoters.
		EngageCache.likeMembers.clear();
		Intent intent = new Intent(activityRef.get().getActivity(),LikeMembersListView.class);
		BaseActivity activity;
		if (!isCampaign)
			activity = listView;
		else
			activity = campaignActivity;
		activity.isExternalLaunch = true;
		intent.putExtra("feedId", postId);
		intent.putExtra("isPost", true);
		intent.putExtra("isIdea", true);
		intent.putExtra("type", isUpvote ? "yes_vote" : "no_vote");
		this.startActivity(intent);
	}

	private void sortAndSetIdeas(ItemList<ConversationItem> allIdeas) {
		// A null source skips the copy, so the current ideas stay and the list is only redrawn.
		if (allIdeas != null) {
			ideas.clear();
			try {

				// Collections.sort reorders the cache list that was passed in, not a copy. A
				// failing comparator is ignored, and the ideas are then added in whatever order
				// the list was left in.
				Collections.sort(allIdeas, EngageCache.getInstance().new ItemComparator());
			} catch (Exception e) {
			}
			ideas.addAll(allIdeas);
		}
		this.updateList();
	}

	private void showProgress() {
		progressLayout.setVisibility(View.VISIBLE);
	}

	private void hideProgress() {
		progressLayout.setVisibility(View.GONE);
	}

	private void updateList() {
		boolean addLoadMoreOption = false;
		// On first creation, the footer shows for 20 or more ideas.
		if (adapter == null) {
			if (!isCampaign)
				adapter = new IdeaListAdapter(listView, ideas, activityRef.get(),
						ideaList,activityRef.get(), true);

			else
				adapter = new IdeaListAdapter(campaignActivity, ideas, activityRef.get(),
						ideaList,activityRef.get(), false);

			if (ideas.size() >= 20) {
				addLoadMoreOption = true;
			} else {
				addLoadMoreOption = false;
			}
			adapter.setHasFooter(addLoadMoreOption);
			ideaList.setAdapter(adapter);
		} else {
			int size = ideas.size();
			// After that, the footer shows only for a whole number of full pages: 40 ideas show
			// it, 45 do not.
			if (size % 20 == 0 && size >= 20) {
				addLoadMoreOption = true;
			} else {
				addLoadMoreOption = false;
			}
			adapter.setHasFooter(addLoadMoreOption);
			adapter.replaceIdeas(ideas);
			adapter.notifyDataSetChanged();
		}
		// Project-scoped lists hide the team name on each item.
		if (!isCampaign && listView.projectId != null && !listView.projectId.isEmpty()) {
			adapter.setHideTeamName(true);
		}
		// For the list host, an empty list hides the container when there is no project or the
		// project is hidden, and otherwise asks the host to open or fetch team files; a non-empty
		// list always hides the container.
		if (!isCampaign && ideas.isEmpty()) {
			if (listView.project == null || listView.project.isHidden) {
				listView.findViewById(ViewIds.container).setVisibility(View.GONE);
			} else {
				listView.openOrFetchTeamFiles();
			}
		}else if(!isCampaign){
			listView.findViewById(ViewIds.container).setVisibility(View.GONE);
		}
		// Stops the refresh spinner after every list update.
		refreshLayout.setRefreshing(false);
	}

}
