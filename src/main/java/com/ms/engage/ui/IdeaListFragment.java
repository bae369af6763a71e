/*
 * Shows a list of idea campaigns inside a host activity cast to IdeaListView. The list is filled
 * from one of two static caches: the project cache when the activity's projectId is non-empty,
 * otherwise the user library cache. When the chosen cache is empty, the list is fetched from the
 * server instead. onCreate must run first, because it stores the activity and the weak self
 * reference that the view setup and adapter code read. onResume and visibility changes read the
 * cache, and handleMessage re-reads it after matching request messages and forwards other messages
 * to the activity.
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

import com.ms.engage.AnimationIds;
import com.ms.engage.Engage;
import com.ms.engage.R;
import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.model.EngageCache;
import com.ms.engage.model.MediaAlbum;
import com.ms.engage.model2.ConversationGroup;
import com.ms.engage.utils.ApiRequests;
import com.ms.engage.utils.EngageUiUtils;
import com.ms.engage.widget.ToastUtil;
import com.ms.engage.widget.recycler.EmptyRecyclerView;
import com.ms.engage.widget.recycler.LoadMoreListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import app.collect.ItemList;

public class IdeaListFragment extends Fragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, LoadMoreListener {

	private LinearLayout progressLayout;
	private SwipeRefreshLayout swipeLayout;
	EmptyRecyclerView postsList;
	private TextView emptyText;
	IdeaFeedAdapter adapter;
	private ItemList<ConversationGroup> ideas = new ItemList<>();
	private WeakReference<IdeaListFragment> weakSelf;
	private IdeaListView ideaList;

	/**
	 * Requests one page of 20 campaigns for the activity's projectId, with the refresh flag false.
	 * onRefresh passes true instead.
	 */
	private void loadPage(int page, boolean showProgress) {
		if (showProgress) showProgress();

		ApiRequests.loadCampaigns(ideaList, page, 20, false, ideaList.projectId);
	}

	private void openIdeaDetail(ConversationGroup group) {
		if (group != null) {
			Intent intent = new Intent(weakSelf.get().getContext(), IdeaCampaignDetailActivity.class);
			intent.putExtra("id", group.id);
			intent.putExtra("title", group.title);
			intent.putExtra("showHeaderBar", true);
			ideaList.ensureActivityRef();
			startActivity(intent);
			ideaList.overridePendingTransition(R.anim.slide_in_to_top_fast, 0);
		}
	}

	/**
	 * An empty typeList only refreshes, so it keeps the current items. A null typeList with
	 * existing items goes to replaceIdeas, which also keeps them. For example, with 5 shown items
	 * and a null result, the 5 items stay.
	 */
	private void onIdeasLoaded(ItemList<ConversationGroup> typeList) {
		hideProgress();
		if ((ideas.isEmpty() && typeList == null) || (typeList != null && typeList.isEmpty())) {
			refreshAdapter();
		} else {
			replaceIdeas(typeList);
		}
	}

	/**
	 * Clears and refills the fragment's own list before redrawing. A null argument skips this step
	 * and only redraws.
	 */
	private void replaceIdeas(ItemList<ConversationGroup> items) {
		if (items != null) {
			this.ideas.clear();
			this.ideas.addAll(items);
		}
		refreshAdapter();
	}

	/**
	 * The project cache and the library cache are checked with the same non-empty projectId rule
	 * that handleMessage and onRefresh use.
	 */
	private void loadCachedIdeas() {
		boolean cachedIdeasAvailable;
		if (ideaList.projectId != null && !ideaList.projectId.isEmpty()) {
			// Load idea of the project
			cachedIdeasAvailable = (MediaAlbum.fullCache != null && MediaAlbum.fullCache.size() > 0);
		} else {
			// Load user idea library
			cachedIdeasAvailable = (EngageCache.ideaCampaigns != null && EngageCache.ideaCampaigns.size() > 0);
		}

		if (cachedIdeasAvailable) {
			if (ideaList.projectId != null && !ideaList.projectId.isEmpty()) {
				onIdeasLoaded(MediaAlbum.fullCache);
			} else {
				onIdeasLoaded(EngageCache.ideaCampaigns);
			}
		} else {
			// With no cached items, page 0 is fetched and the progress layout is shown.
			loadPage(0, true);
		}
	}

	private void hideProgress() {
		progressLayout.setVisibility(View.GONE);
	}

	private void showProgress() {
		progressLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Creates the adapter on first use and reuses it afterwards. The footer is shown only when
	 * there are at least 20 items, so a first page of 19 gets no footer.
	 */
	private void refreshAdapter() {

		if (adapter == null) {
			adapter = new IdeaFeedAdapter(ideaList, ideas, weakSelf.get(), postsList, weakSelf.get());
			if (ideas.size() >= 20)
				adapter.setHasFooter(true);
			else
				adapter.setHasFooter(false);
			postsList.setAdapter(adapter);
		} else {
			if (ideas.size() >= 20)
				adapter.setHasFooter(true);
			else
				adapter.setHasFooter(false);
			adapter.setIdeas(ideas);
			adapter.notifyDataSetChanged();
		}

		if (this.ideaList.projectId != null && !this.ideaList.projectId.isEmpty()) {
			adapter.setShowTeamName(true);
		}
		swipeLayout.setRefreshing(false);

		// An empty list for a project that isn't loaded yet is handed to the activity's
		// openOrFetchTeamFiles. Otherwise the activity's container view is hidden.
		if (ideas.isEmpty() && ideaList.project != null && !ideaList.project.isLoaded) {
			ideaList.openOrFetchTeamFiles();
		} else {
			ideaList.findViewById(ViewIds.container).setVisibility(View.GONE);
		}
	}

	/**
	 * The page number comes from the current item count. 0 items gives page 1, 20 items gives
	 * 20/20+1 = 2, and 25 items gives 2 plus 1 for the remainder, which is 3.
	 */
	@Override
	public void loadMore() {
		// Compute the page index which has to be loaded from the current list size
		int newPage = ideas.size() / 20 + 1;
		if (ideas.size() % 20 != 0)
			newPage += 1;
		loadPage(newPage, false);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// weakSelf.get() here depends on onCreate having set weakSelf. The fragment itself is the
		// swipe listener.
		View rootView = inflater.inflate(R.layout.idea_fragment, container, false);

		this.postsList = (EmptyRecyclerView) rootView.findViewById(ViewIds.posts_list);
		this.progressLayout = (LinearLayout) rootView.findViewById(ViewIds.progress_large);
		this.emptyText = (TextView) rootView.findViewById(ViewIds.empty_text);
		this.swipeLayout = (SwipeRefreshLayout) rootView.findViewById(ViewIds.swipeRefreshLayout);
		this.swipeLayout.setOnRefreshListener(weakSelf.get());
		EngageUiUtils.styleSwipeRefresh(this.swipeLayout, this.ideaList);

		EngageUiUtils.setupRecyclerView(this.postsList, ViewIds.empty_text, weakSelf.get().ideaList, this.swipeLayout);

		// The recycler is given this text view as its empty view, with the no-campaigns message.
		emptyText.setText(StringResourceIds.empty_idea_camp_msg);
		this.postsList.setEmptyView(emptyText);

		return rootView;
	}

	/**
	 * Every message first stops the swipe spinner. For what 1 with arg2 363 or 405, an arg1 of 4
	 * or 3 re-reads the active cache, and 4 also toasts any non-blank text in obj. After that,
	 * each what 1 message is forwarded to the activity.
	 */
	public void handleMessage(Message msg) {
		swipeLayout.setRefreshing(false);
		switch (msg.what) {
			case 1:
				if (msg.arg2 == 363 || msg.arg2 == 405) {
					if (msg.arg1 == 4) {
						String s = (String) msg.obj;
						if (s != null && s.trim().length() > 0) {
							ToastUtil.showToast(BaseActivity.activityReference.get(), s, 0);
						}
						if (ideaList.projectId == null || (ideaList.projectId.isEmpty())) {
							onIdeasLoaded(EngageCache.ideaCampaigns);
						} else {
							onIdeasLoaded(MediaAlbum.fullCache);
						}
					} else if (msg.arg1 == 3) {
						if (ideaList.projectId == null || (ideaList.projectId.isEmpty())) {
							onIdeasLoaded(EngageCache.ideaCampaigns);
						} else {
							onIdeasLoaded(MediaAlbum.fullCache);
						}
					}
				}
				if (ideaList == null) return;
				ideaList.forwardMessage(msg);
				break;
			// For what 2, arg1 -131 with a non-empty list returns at once, and -130 re-reads the
			// cache. Any other arg1 is forwarded.
			case 2:
				if (msg.arg1 == -131) {
					ArrayList list = (ArrayList) msg.obj;
					if (list != null && list.size() != 0)
						return;
					// The toast and the footer removal happen only while the empty-state text is
					// hidden.
					if (emptyText.findViewById(ViewIds.empty_text) != null && emptyText.findViewById(ViewIds.empty_text).getVisibility() != View.VISIBLE) {
						String msgStr = getString(StringResourceIds.str_no_idea_camp_available);
						ToastUtil.showToast(BaseActivity.activityReference.get(), msgStr, 0);
						adapter.setHasFooter(false);
						adapter.notifyDataSetChanged();
					}
					adapter.setHeaderVisible(false);
				} else if (msg.arg1 == -130) {
					if (ideaList.projectId == null || (ideaList.projectId.isEmpty())) {
						onIdeasLoaded(EngageCache.ideaCampaigns);
					} else {
						onIdeasLoaded(MediaAlbum.fullCache);
					}
				} else {
					if (ideaList == null) return;
					ideaList.forwardMessage(msg);
				}
				break;

			default:
				break;
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Set before anything else so that later callbacks can obtain this fragment through
		// weakSelf.
		this.weakSelf = new WeakReference<>(this);
		super.onCreate(savedInstanceState);
		this.ideas = new ItemList<>();

		// The host activity must be an IdeaListView, or this cast throws a ClassCastException.
		this.ideaList = (IdeaListView) getActivity();
	}

	@Override
	public void onResume() {
		super.onResume();

		loadCachedIdeas();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Acts only once onCreate has stored the activity. It then re-reads the activity and loads
		// the cache when the fragment becomes visible and currentPage is not 1.
		if (ideaList != null && ideaList instanceof IdeaListView) {
			ideaList = (IdeaListView) getActivity();
			if (ideaList != null && ideaList.currentPage != 1 && isVisibleToUser) {
				loadCachedIdeas();
			}
		}
	}

	@Override
	public void onClick(View v) {

		int id = v.getId();
		// Clickable views are told apart by id. The tag holds a ConversationGroup for an idea and
		// a user id string for a profile image.
		if (id == ViewIds.idea_container) {
			openIdeaDetail((ConversationGroup) v.getTag());
		} else if (id == ViewIds.creator_profile_img) {
			Intent intent = null;
			final String s = (String) v.getTag();
			// The user's own id opens SelfProfileView and any other id opens ColleagueProfileView.
			// While profile viewing is disabled, intent stays null and the click does nothing.
			if (s.equals(Engage.felixId)) {
				if (!Engage.profileViewDisabled)
					intent = new Intent(ideaList, SelfProfileView.class);
			} else {
				if (!Engage.profileViewDisabled)
					intent = new Intent(ideaList, ColleagueProfileView.class);
			}
			if (intent != null) {
				intent.putExtra("felixId", s);
				intent.putExtra("FROM_LINK", true);
				intent.putExtra("following", "");
				intent.putExtra("currentTabNumber", 1);
				if (ideaList instanceof BaseActivity)
					((BaseActivity) ideaList).isExternalLaunch = true;

				ideaList.startActivity(intent);
			}
		}
	}

	@Override
	public void onRefresh() {
		// Load the idea

		int pageSize = 20;
		// Reloads from page 0 with a page size equal to the cached count, but at least 20, so one
		// request covers every item already paged in. For example, 45 cached items give a size of
		// 45 and 7 give 20. A null cache just stops the spinner.
		if (ideaList.projectId != null && !ideaList.projectId.isEmpty()) {
			// Load idea of the project
			if (MediaAlbum.fullCache == null) {
				// Cache is inaccessible, stop processing and return
				swipeLayout.setRefreshing(false);
				return;
			}
			pageSize = MediaAlbum.fullCache.size() < 20 ? 20 : MediaAlbum.fullCache.size();
		} else {
			// Load user idea library
			if (EngageCache.ideaCampaigns == null) {
				// Cache is inaccessible, stop processing and return
				swipeLayout.setRefreshing(false);
				return;
			}
			pageSize = EngageCache.ideaCampaigns.size() < 20 ? 20 : EngageCache.ideaCampaigns.size();
		}

		ApiRequests.loadCampaigns(ideaList, 0, pageSize, true, ideaList.projectId);
	}
}
