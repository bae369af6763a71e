/*
 * Shows a paged list of skills taken from EngageCache.skills and lets the user check any of them.
 * loadSkills passes this fragment, a first-page flag and an offset to ApiRequests.getSkills.
 * intercept forwards each request to the EditProfileScreen host. For request type 83 it appends
 * the page to the cache, clearing the cache first when the tag is Boolean.TRUE, and posts the
 * success message what 2, arg1 83, arg2 3. handleMessage answers that message by calling
 * updateList, which creates the adapter or refreshes it. Paging is driven by the footer row: the
 * adapter calls onLoadMore whenever the footer is attached.
 */
package com.ms.engage.ui;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ms.engage.R;
import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.callback.MessageHandlerCallback;
import com.ms.engage.model.EngageCache;
import com.ms.engage.model2.StringPair;
import com.ms.engage.network.MessageHandler;
import com.ms.engage.utils.ApiRequests;
import com.ms.engage.utils.EngageUiUtils;
import com.ms.engage.utils.EngageUtils;
import com.ms.engage.widget.ToastUtil;
import com.ms.engage.widget.recycler.EmptyRecyclerView;
import com.ms.engage.widget.recycler.LoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import app.collect.ItemList;
import app.network.Interceptor2;
import app.network.Request2;
import app.network.Response2;

public class SelectSkillsFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, MessageHandlerCallback, Interceptor2, LoadMoreListener
{
	private EmptyRecyclerView         skillList;
	public  SkillsAdapter             adapter;
	private SwipeRefreshLayout        refreshLayout;
	private ProgressBar               progressBar;
	/**
	 * Set by onRefresh. It stops updateList from showing the end-of-list toast for a refresh, and
	 * updateList resets it.
	 */
	private boolean                   refreshing;
	private TextView                  emptyView;
	/**
	 * Stays true from onLoadMore until a successful page reaches handleMessage, so attaching the
	 * footer again does not start a second request.
	 */
	private boolean loadingMore = false;
	/**
	 * Read by the adapter to decide whether a footer row follows the skills.
	 */
	private boolean hasMore = true;
	private MessageHandler skillHandler;
	/**
	 * Starts from the "selectedSkills" argument. updateList later replaces it with a copy of the
	 * adapter's selection.
	 */
	private ArrayList<StringPair> selectedSkills = new ArrayList<>();

	private void loadSkills(boolean firstTime) {
		// The offset is the number of skills already cached. For example, 40 cached skills make
		// the next page start at 40.
		int offset = firstTime ? 0 : EngageCache.skills.size();
		ApiRequests.getSkills(this, firstTime, offset);

	}

	private void updateList(){
		LinearLayoutManager layoutManager   = new LinearLayoutManager(getContext());
		refreshLayout.setRefreshing(false);
		if(adapter!=null){
			// a page of skills holds 20 entries; a partial page means the end was reached
			if(EngageCache.skills.size()%20 != 0 && !refreshing){
				// For example, 45 cached skills give 45 % 20 = 5, so the toast shows and the
				// footer goes away. 40 skills give 0, so the footer stays.
				ToastUtil.showToast(getContext(), getString(StringResourceIds.no_more_skills_available), Toast.LENGTH_SHORT);
				hasMore = false;
			}else {
				hasMore = true;
			}
			if(EngageCache.skills.isEmpty()){
				hasMore = false;
			}

			// The copy is needed because setSelectedSkills clears the adapter's list before
			// adding. Passing adapter.selectedSkills itself would empty it and lose every checked
			// skill.
			selectedSkills = new ArrayList<>(adapter.selectedSkills);
			adapter.setSelectedSkills(selectedSkills);
			adapter.setSkills(EngageCache.skills);
		}else {
			// The first call wraps the live cache list and applies the selection restored from the
			// arguments.
			adapter = new SkillsAdapter(EngageCache.skills, this);
			skillList.setAdapter(adapter);
			skillList.setLayoutManager(layoutManager);
			adapter.setSelectedSkills(selectedSkills);
		}
		skillList.setEmptyView(emptyView);
		progressBar.setVisibility(View.GONE);
		emptyView.setVisibility(View.GONE);
		refreshing = false;
	}

	@Override
	public void onLoadMore() {
		if (!loadingMore) {
			loadingMore = true;
			loadSkills(false);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		final View      view    = inflater.inflate(R.layout.fragment_select_skill, null, false);

		skillList 		= (EmptyRecyclerView)	view.findViewById(ViewIds.select_skill_list);
		emptyView 		= (TextView) 			view.findViewById(ViewIds.emptyView);
		emptyView.setVisibility(View.GONE);
		refreshLayout	= (SwipeRefreshLayout) 	view.findViewById(ViewIds.swipe_refresh_view);
		refreshLayout.setOnRefreshListener(this);
		progressBar	= (ProgressBar) 		view.findViewById(ViewIds.progressBar);
		EngageUiUtils.styleSwipeRefresh(refreshLayout, getContext());
		EngageUiUtils.setupRecyclerView(skillList, ViewIds.emptyView, getActivity(), refreshLayout);
		skillHandler = new MessageHandler(getActivity(), this);
		return view;
	}

	@Override
	public Response2 intercept(Request2 request)
	{
		if (getActivity()!= null)
		{
			// The host activity must be an EditProfileScreen, and its response is what this method
			// returns.
			Response2 response = ((EditProfileScreen) getActivity()).intercept(request);
			// Only request type 83 is handled.
			int requestType = request.requestType;
			if(!response.fromCache){
				if (response.isError)
				{
					String responseText = response.body;
					switch (requestType) {
						case 83 :
							if (responseText != null && responseText.trim().length() > 0) {
								// The error body is posted as a message with what -1. The message
								// that follows has arg2 4, and handleMessage acts only on arg2 3.
								Message msg = skillHandler.obtainMessage(-1, 0, 0, responseText);
								skillHandler.sendMessage(msg);
							}
							skillHandler.sendMessage(skillHandler.obtainMessage(2, requestType, 4));
							break;
					}
				}
				else
				{
					switch (requestType) {
						case 83 :
							// the page's skills (id, name) join the cache; a refresh starts it again
							if (Boolean.TRUE.equals(request.tag))
								EngageCache.skills.clear();
							// Expects data to be a map whose "skills" list holds maps with "id"
							// and "name". String.valueOf turns a missing key into "null". If data
							// is not a map, nothing is added but success is still posted.
							if (response.responseMap.get("data") instanceof java.util.HashMap)
								for (Object skill : (List) ((java.util.HashMap) response.responseMap.get("data")).get("skills"))
									EngageCache.skills.add(new StringPair(String.valueOf(((java.util.HashMap) skill).get("id")),
											String.valueOf(((java.util.HashMap) skill).get("name"))));
							skillHandler.sendMessage(skillHandler.obtainMessage(2, requestType, 3, request.tag));
							break;
					}
				}
			}
			return response;
		}
		return null;
	}

	@Override
	public void handleMessage(Message msg)
	{
		// Only a successful type 83 page updates the list and clears loadingMore.
		if ((msg.what == 2) && (msg.arg1 == 83) && (msg.arg2 == 3))
		{
			updateList();
			loadingMore = false;
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Runs before onResume, so the first adapter created in updateList starts with the
		// selection from the arguments.
		restoreSelectedSkills();
	}

	@Override
	public void onResume(){
		super.onResume();
		EngageUtils.hideKeyboard(getActivity());
		// Skills cached from an earlier visit are shown without a request. Otherwise the spinner
		// shows and loadSkills(false) asks from the current cache size.
		if(EngageCache.skills!=null && !EngageCache.skills.isEmpty()) {
			updateList();
		}else {
			progressBar.setVisibility(View.VISIBLE);
			loadSkills(false);
		}
	}

	@Override
	public void onRefresh(){
		refreshing = true;
		loadSkills(true);
	}


	public void restoreSelectedSkills() {
		Bundle bundle = getArguments();
		if (bundle != null && bundle.containsKey("selectedSkills")) {
			// Replaces the default empty list with the list passed by the caller.
			selectedSkills = bundle.getParcelableArrayList("selectedSkills");
		}
	}


	/**
	 * Shows one skill row (type 2) per cached skill, plus a footer (type 1) while the fragment's
	 * hasMore is true. As an inner class it reads and writes that field directly.
	 */
	public class SkillsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
		List<StringPair> skills;
		/**
		 * The adapter's own selection. Rows are shown as checked through contains, so matching
		 * depends on StringPair's equals.
		 */
		public ArrayList<StringPair> selectedSkills = new ArrayList<>();
		LoadMoreListener loadMoreListener;

		public SkillsAdapter(List<StringPair> list, LoadMoreListener loadMoreListener) {
			skills = list;
			this.loadMoreListener = loadMoreListener;
			if(EngageCache.skills.isEmpty()){
				hasMore = false;
			}
		}

		public void setSelectedSkills(ArrayList<StringPair> selectedSkills) {
			this.selectedSkills.clear();
			this.selectedSkills.addAll(selectedSkills);
		}

		/**
		 * The new list is stored as given and every row is redrawn.
		 */
		public void setSkills(ItemList<StringPair> list) {
			skills = list;
			notifyDataSetChanged();
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			RecyclerView.ViewHolder vh;
			View view ;
			if (viewType == 2) {
				view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_skills_item, parent, false);
				vh = new SkillViewHolder(view);
			} else {
				view = LayoutInflater.from(parent.getContext()).inflate(R.layout.old_feeds_footer_layout, parent, false);
				vh = new FooterViewHolder(view);
			}
			return vh;
		}

		@Override
		public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
			super.onViewAttachedToWindow(holder);
			// footer row shown: request the next page
			if (holder.getItemViewType() == 1) {
				// The footer attaches each time it scrolls into view, so the loadingMore flag in
				// onLoadMore is what prevents duplicate requests.
				loadMoreListener.onLoadMore();
			}
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
			if (holder.getItemViewType() == 2) {
				SkillViewHolder holderContent = (SkillViewHolder) holder;
				final StringPair skill = skills.get(position);
				holderContent.skillCheckBox.setText(skill.value);
				holderContent.skillCheckBox.setTag(skill);
				// The listener flips the check mark itself, because a CheckedTextView does not
				// toggle on click. It also adds the tagged skill to the selection or removes it.
				holderContent.skillCheckBox.setOnClickListener((v) -> {
					CheckedTextView checkedTextView = (CheckedTextView) v;
					if (checkedTextView.isChecked()) {
						checkedTextView.setChecked(false);
						selectedSkills.remove((StringPair) v.getTag());
					} else {
						selectedSkills.add((StringPair) v.getTag());
						checkedTextView.setChecked(true);
					}
				});
				Log.d("SelectSkillsFragment", "onBindViewHolder: "+skill.key);
				Log.d("SelectSkillsFragment", "onBindViewHolder: "+selectedSkills.contains(skill));
				// Checked state is set on every bind, so a recycled row shows the current
				// selection and not the state of the row it came from.
				boolean shouldChecked = selectedSkills.contains(skill);
				holderContent.skillCheckBox.setChecked(shouldChecked);
			}
		}

		@Override
		public int getItemCount() {
			// For example, 40 skills with hasMore give 41 items, and position 40 is the footer.
			if (hasMore) {
				return skills.size() + 1;
			} else {
				return skills.size();
			}

		}

		@Override
		public int getItemViewType(int position) {
			// A position equal to the skill count can only be the footer, since skill rows occupy
			// positions 0 to size minus 1.
			if (position == skills.size()) {
				return 1;
			} else {
				return 2;
			}
		}

		public class SkillViewHolder extends RecyclerView.ViewHolder {
			CheckedTextView skillCheckBox;

			public SkillViewHolder(View itemView) {
				super(itemView);
				skillCheckBox = (CheckedTextView) itemView.findViewById(ViewIds.name);
			}
		}

		public class FooterViewHolder extends RecyclerView.ViewHolder {
			TextView footerLabel;

			public FooterViewHolder(View itemView) {
				super(itemView);
				footerLabel = (TextView) itemView.findViewById(ViewIds.old_feeds_id);
			}
		}

	}
}
