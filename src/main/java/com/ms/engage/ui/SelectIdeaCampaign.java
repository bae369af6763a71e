/*
 * Shows a single-choice list of open idea campaigns and returns the chosen campaign key as the
 * ideaCampId result extra. The list holds either the campaigns with no projectId (empty projectID
 * extra) or one project's campaigns. onStart reads the extras and either builds the list from
 * EngageCache.ideaCampaigns or MediaAlbum.projectIdeaCampaigns or starts a fetch. intercept turns
 * finished 406, 407 and 366 requests into handler messages, and handleMessage copies the matching
 * cache into campaignList and calls buildSelectList. Typed text is filtered locally by the
 * adapter's CampaignFilter, and small results also start a server search that answers as code 366.
 */
package com.ms.engage.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ms.engage.R;
import com.ms.engage.Engage;
import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.communication.PushService;
import com.ms.engage.model.EngageCache;
import com.ms.engage.model.MediaAlbum;
import com.ms.engage.model2.ConversationGroup;
import com.ms.engage.utils.ApiRequests;
import com.ms.engage.utils.EngageUiUtils;
import com.ms.engage.widget.HeaderBarManager;
import com.ms.engage.widget.recycler.EmptyRecyclerView;
import com.ms.engage.widget.recycler.LoadMoreListener;

import app.collect.ItemList;
import app.network.Request2;
import app.network.Response2;

import java.lang.ref.SoftReference;

public class SelectIdeaCampaign extends ActivityBase
		implements View.OnClickListener, LoadMoreListener {

	/**
	 * Latest launch intent; onNewIntent replaces it, and onStart reads the selected_id and
	 * projectID extras from it.
	 */
	private Intent intent;
	private EmptyRecyclerView recyclerView;
	private IdeaCampaignAdapter adapter;
	private EditText filterEditText;
	/**
	 * Key of the campaign whose radio button shows checked; empty means none is checked, and a tap
	 * overwrites it just before it is returned.
	 */
	private String selectedId = "";
	/**
	 * Null or empty picks the EngageCache.ideaCampaigns path everywhere in this class; any other
	 * value picks MediaAlbum.projectIdeaCampaigns.
	 */
	private String projectId = "";
	/**
	 * Set by loadMore when it sends a page request and cleared in intercept when a 406, 407 or 366
	 * answer arrives, success or error, so binding the footer again does not send a second request
	 * meanwhile.
	 */
	private boolean loadingMore;
	/**
	 * Working list filled in onStart and handleMessage; the search watcher refilters it on every
	 * edit.
	 */
	private ItemList<ConversationGroup> campaignList;
	private final String TAG = SelectIdeaCampaign.class.getSimpleName();
	/**
	 * Set first thing in onCreate; every later call that needs this activity as a Context goes
	 * through it.
	 */
	private SoftReference<SelectIdeaCampaign> activityRef;

	/**
	 * Shows the search bar and puts a search icon before the hint. The hint gets three leading
	 * spaces and the first is replaced by an ImageSpan sized to 1.25 times the text size, so 16px
	 * text gives a 20 by 20 icon.
	 */
	private void setUpSearchBox() {
		View filterLayout = findViewById(ViewIds.search_box_layout);
		filterLayout.setVisibility(View.VISIBLE);

		if (filterEditText == null) {
			filterEditText = findViewById(ViewIds.filter_edit_text);
		}
		filterEditText.setHint(getString(StringResourceIds.quick_find));
		Spannable wordtoSpan = new SpannableString("   " + filterEditText.getHint());
		Drawable drawable = android.support.v4.content.ContextCompat.getDrawable(activityRef.get(), R.drawable.search_icon);
		int size = (int) (1.25 * filterEditText.getTextSize());
		if (drawable != null) {
			drawable.setBounds(0, 0, size, size);
		}
		wordtoSpan.setSpan(new ImageSpan(drawable), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		filterEditText.setHint(wordtoSpan);
	}

	/**
	 * Clears any earlier query, attaches the watcher and keeps the field unfocusable until its
	 * first touch, so no keyboard opens on entry. The touch listener returns false so the touch
	 * still reaches the EditText.
	 */
	private void setUpSearchWatcher() {
		filterEditText.setText("");
		filterEditText.addTextChangedListener(searchTextWatcher);
		setSearchEnabled(false);
		filterEditText.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				setSearchEnabled(true);
				return false;
			}
		});
	}

	/**
	 * Shows the filtered list, creating the adapter on the first call and refreshing it on later
	 * ones. itemCount decides whether the footer row that loads the next page appears.
	 */
	private void buildSelectList(ItemList<ConversationGroup> campaignList) {
		ItemList<ConversationGroup> filteredCampaigns = filterCampaigns(campaignList);
		recyclerView.setVisibility(View.VISIBLE);

		// itemCount counts the full cached list unless search text is present. Load-more therefore
		// follows server paging, not the filtered size.
		int itemCount = 0;
		if(filterEditText != null && filterEditText.getText().length() != 0) {
			itemCount = filteredCampaigns.size();
		} else if(projectId == null || projectId.isEmpty()) {
			itemCount = EngageCache.ideaCampaigns.size();
		} else {
			itemCount = MediaAlbum.projectIdeaCampaigns.size();
		}

		// With no rows the empty message shows; filterCampaigns adds its None row only to a
		// non-empty result, so an empty list stays empty.
		TextView emptyView = findViewById(ViewIds.empty_list_txt);
		emptyView.setText(StringResourceIds.empty_idea_camp_msg);
		recyclerView.setEmptyView(emptyView);

		if (adapter == null) {
			adapter = new IdeaCampaignAdapter(activityRef.get(), filteredCampaigns);
			// First build: the footer shows once the count reaches one page of 20.
			if (itemCount >= 20) {
				adapter.setLoadMoreEnabled(true);
			} else {
				adapter.setLoadMoreEnabled(false);
			}
			recyclerView.setAdapter(adapter);
		} else {
			adapter.setItems(filteredCampaigns);
			// Later builds show the footer only when the count is a whole number of pages, since a
			// short last page means no more to fetch: 40 shows it, 45 and 0 do not.
			boolean loadMoreEnabled = itemCount % 20 == 0 && itemCount >= 20;
			if (loadMoreEnabled) {
				Log.d(TAG, "buildSelectList: size of list " + filteredCampaigns.size());
			}
			adapter.setLoadMoreEnabled(loadMoreEnabled);
			adapter.notifyDataSetChanged();
		}
		recyclerView.setVisibility(View.VISIBLE);
	}

	/**
	 * Keeps campaigns whose status is set and not "closed". Without a projectId it also drops any
	 * campaign that has one, leaving only campaigns not tied to a project. A non-empty result gets
	 * a first row built from "-1" and "None" so the user can choose none; open A, closed B and
	 * open C become None, A, C.
	 */
	private ItemList<ConversationGroup> filterCampaigns(ItemList<ConversationGroup> list) {
		ItemList<ConversationGroup> filteredList = new ItemList<ConversationGroup>();

		if(projectId== null || projectId.isEmpty()) {
			for (ConversationGroup campaign : list) {
				if( campaign.status!=null && !campaign.status.equalsIgnoreCase("closed")) {
							if(campaign.projectId == null || campaign.projectId.isEmpty()) {
								filteredList.add(campaign);
							}
						}
			}
		} else {
			for (ConversationGroup campaign : list) {
				if( campaign.status!=null && !campaign.status.equalsIgnoreCase("closed")) {
						filteredList.add(campaign);
				}
			}
		}
		if (filteredList.size() != 0) {
			ConversationGroup group = new ConversationGroup("-1", "None");
			filteredList.add(0, group);
		}
		return filteredList;
	}

	/**
	 * Cursor and both focus flags move together; with focus off the field takes no typing until
	 * touched.
	 */
	private void setSearchEnabled(boolean bol) {
		if (filterEditText != null) {
			filterEditText.setCursorVisible(bol);
			filterEditText.setFocusable(bol);
			filterEditText.setFocusableInTouchMode(bol);
		}
	}

	@Override
	public void loadMore() {
		int itemCount = 0;
		if(projectId== null || projectId.isEmpty()) {
			itemCount = EngageCache.ideaCampaigns.size();
		} else {
			itemCount = MediaAlbum.projectIdeaCampaigns.size();
		}
		// itemCount / 20 is already integer division, so this picks the page after the last full one.
		// For example, 45 items gives page 3 and 40 gives page 3.
		int currentPage =  (int) Math.floor(itemCount / 20) + 1;
		if (!loadingMore) {
			//fetch campaign list for specified project Id
			ApiRequests.fetchIdeaCampaigns(activityRef.get(), currentPage, 20, false, projectId);
			loadingMore = true;
		}
	}

	/**
	 * Acts only on answers the base class left unhandled and only for codes 406, 407 and 366. Each
	 * is posted to the handler as what 2 with the code in arg1 and arg2 set to 4 on error or 3 on
	 * success.
	 */
	@Override
	public Response2 intercept(Request2 request) {
		Response2 response = super.intercept(request);
		int code = request.requestType;
		if (!response.isHandled) {
			if(response.isError) {
				String message = response.message;
				if ((code == 406) || (code == 407)
						|| (code == 366)) {
					if (message != null && message.trim().length() > 0) {
						// A non-blank server message is posted as what -1 ahead of the list
						// update.
						Message err = handler.obtainMessage(-1, 0, 0, message);
						handler.sendMessage(err);
					}
					Message mssg = handler.obtainMessage(2, code, 4);
					handler.sendMessage(mssg);
					loadingMore = false;
				}
			} else {
				if ((code == 406) || (code == 407) || (code == 366)) {
					// A search answer (366) has no page to store here; handleMessage reads
					// EngageCache.ideaCampaignSearchResults for it.
					if (code != 366)
						readCampaigns(code, response.responseMap.get("data"));
					// extraInfo travels as msg.obj; for a search handleMessage compares it with
					// the current text.
					Message mssg = handler.obtainMessage(2, code, 3, request.extraInfo);
					handler.sendMessage(mssg);
					loadingMore = false;
				}
			}
		}
		return response;
	}

	/**
	 * A page of the campaigns answer ("campaigns", each id, title, status and the team it belongs
	 * to, project_id) joins the company's (406) or the team's (407) cached campaigns.
	 */
	private void readCampaigns(int code, Object data) {
		// Data that is not a map, or has no campaigns list, gives an empty loop, so nothing is
		// added.
		Object list = data instanceof java.util.HashMap ? ((java.util.HashMap) data).get("campaigns") : null;
		for (Object o : list instanceof java.util.ArrayList ? (java.util.ArrayList) list : new java.util.ArrayList()) {
			java.util.HashMap m = (java.util.HashMap) o;
			ConversationGroup campaign = new ConversationGroup("" + m.get("id"), "" + m.get("title"));
			campaign.status = (String) m.get("status");
			// A missing project_id becomes an empty string, which filterCampaigns counts as not
			// tied to a project.
			campaign.projectId = m.get("project_id") == null ? "" : "" + m.get("project_id");
			if (code == 406)
				EngageCache.ideaCampaigns.put(campaign.key, campaign);
			else
				MediaAlbum.projectIdeaCampaigns.add(campaign);
		}
		// Marks the list loaded so onStart does not fetch again when it is empty.
		if (code == 406) EngageCache.ideaCampaignsLoaded = true;
	}

	/**
	 * Only what 2 is handled, and errors take the same path, so the spinner hides and the list
	 * rebuilds from whatever the cache holds.
	 */
	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 2) {
			ItemList<ConversationGroup> projectListTemp = null;
			switch (msg.arg1) {
				case 406:
				case 407: {
					findViewById(ViewIds.progress_large).setVisibility(View.GONE);
					// For a project, EngageCache.ideaCampaignProjectId records which project the
					// cache now belongs to; onStart reuses the cache only when this id matches.
					if (projectId != null && !projectId.isEmpty()) {
						campaignList.clear();
						campaignList.addAll(MediaAlbum.projectIdeaCampaigns);
						EngageCache.ideaCampaignProjectId = projectId;
					} else {
						// Copies the company list into campaignList, which stays a separate list
						// from EngageCache.ideaCampaigns.
						campaignList.clear();
						campaignList.addAll(EngageCache.ideaCampaigns);
					}
					projectListTemp = campaignList;
					break;
				}
				case 366:
					findViewById(ViewIds.progress_large).setVisibility(View.GONE);
					// A search answer is dropped when the text has changed since the request, so a
					// slow reply cannot replace newer results.
					if (!(msg.obj + "").equals(filterEditText.getText().toString()))
						return;
					projectListTemp = EngageCache.ideaCampaignSearchResults;
					break;
				default:
					return;
			}
			// Search results pass through the same status and projectId filtering as the cached
			// lists.
			buildSelectList(projectListTemp);
		}
	}

	/**
	 * Tapping either header logo closes the screen without setting a result.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case ViewIds.activity_title_logo:
			case ViewIds.app_header_logo:
				isExternalLaunch = true;
				finish();
				break;
		}
	}

	/**
	 * Called when the activity is first created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.d(TAG, "onCreate : BEGIN");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.manage_team_member_layout);
		// Must come before any line that calls activityRef.get().
		activityRef = new SoftReference<>(this);
		intent = getIntent();

		// The shared layout's recipient row, divider and plain list are hidden; only the
		// RecyclerView shows campaigns.
		findViewById(ViewIds.to_layout).setVisibility(View.GONE);
		findViewById(ViewIds.contact_item_divider).setVisibility(View.GONE);

		Toolbar toolbar = findViewById(ViewIds.headerBar);
		HeaderBarManager headerBarManager = new HeaderBarManager(activityRef.get(), toolbar);
		String str_idea_camp = getString(StringResourceIds.select_str) + " "
				+ getString(StringResourceIds.str_idea_campaign);
		headerBarManager.setHtmlTitle(str_idea_camp, activityRef.get(), true);

		recyclerView = findViewById(ViewIds.listRecycler);
		EngageUiUtils.setupRecyclerView(recyclerView, ViewIds.empty_list_txt, activityRef.get(), null);
		recyclerView.setHasFixedSize(true);

		View mListView = findViewById(ViewIds.list);
		mListView.setVisibility(View.GONE);

		Log.d(TAG, "onCreate : END");
	}

	/**
	 * Each edit resets the adapter to the whole filtered campaignList, then narrows it through a
	 * new CampaignFilter; nothing happens before the adapter exists.
	 */
	private final TextWatcher searchTextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if (s != null && adapter != null) {
				// setItems refills allItems, which the new filter copies, so each query starts
				// from the whole list rather than the last result.
				adapter.setItems(filterCampaigns(campaignList));
				adapter.getFilter().filter(s.toString().trim());
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	/**
	 * Back closes with no result; the event still goes on to the base class.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				isExternalLaunch = true;
				finish();
				break;
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Keeps the new intent so the next onStart reads its extras instead of those of the first
	 * launch.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		activityRef.get().intent = intent;
		super.onNewIntent(intent);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				isExternalLaunch = true;
				finish();
				return true;
			default:
				break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onResume() {
		Log.d(TAG, "onResume() Start");
		super.onResume();
		// Same check as onStart, which looks up filterEditText; setUpSearchWatcher uses it.
		if (PushService.isRunning) {
			setUpSearchWatcher();
		}
		Log.d(TAG, "onResume() End");
	}
	@Override
	protected void onStart() {
		super.onStart();
		if (PushService.isRunning) {
			// Fetch extras
			Bundle extras = intent.getExtras();
			if (extras != null) {
				selectedId = extras.getString("selected_id", "");
				projectId = extras.getString("projectID", "");
			}

			// Populate campaigns
			if (campaignList == null) {
				campaignList = new ItemList<ConversationGroup>();
			}
			campaignList.clear();

			if(projectId== null || projectId.isEmpty()) {
				// fetch camp list for business
				if(Engage.restrictedAccess) {
					campaignList.clear();
					buildSelectList(campaignList);
				} else {
					campaignList.addAll(EngageCache.ideaCampaigns);
					// Fetches only when the cache is empty and not yet loaded; a loaded but empty
					// cache just shows the empty message.
					if (campaignList == null || campaignList.isEmpty() && !EngageCache.ideaCampaignsLoaded) {
						findViewById(ViewIds.progress_large).setVisibility(View.VISIBLE);
						ApiRequests.fetchIdeaCampaigns(activityRef.get(), 0, 20, false, projectId);
						recyclerView.setVisibility(View.GONE);
					} else {
						findViewById(ViewIds.progress_large).setVisibility(View.GONE);
						buildSelectList(campaignList);
					}
				}
			} else {
				// fetch camp list for projects
				if(EngageCache.ideaCampaignProjectId.equalsIgnoreCase(projectId) && MediaAlbum.projectIdeaCampaigns.size() > 0) {
					campaignList.addAll(MediaAlbum.projectIdeaCampaigns);
					findViewById(ViewIds.progress_large).setVisibility(View.GONE);
					buildSelectList(campaignList);
					EngageCache.ideaCampaignProjectId = projectId;
				} else {
					if(MediaAlbum.projectIdeaCampaigns !=null) {
						MediaAlbum.projectIdeaCampaigns.clear();
					}
					findViewById(ViewIds.progress_large).setVisibility(View.VISIBLE);
					ApiRequests.fetchIdeaCampaigns(activityRef.get(), 0, 20, true, projectId);
					recyclerView.setVisibility(View.GONE);
				}
			}
			// Runs after the list setup. It sets filterEditText, which setUpSearchWatcher uses in
			// onResume.
			setUpSearchBox();
		}
	}

	@Override
	protected void onStop() {
		Log.d(TAG, "onStop() Start");
		super.onStop();
		Log.d(TAG, "onStop() End");
	}

	/**
	 * dataSet is what is shown and allItems is the base the filter copies. Row type 1 is a
	 * campaign; position dataSet.size() is type 2, a footer, which exists only while hasMore is
	 * set.
	 */
	private class IdeaCampaignAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

		private final ItemList<ConversationGroup> allItems;
		private final LayoutInflater inflater;
		private CampaignFilter campaignFilter;
		private ItemList<ConversationGroup> dataSet;
		private boolean hasMore;

		private IdeaCampaignAdapter(Context context, ItemList<ConversationGroup> data) {

			dataSet = new ItemList<ConversationGroup>();
			dataSet.addAll(data);

			allItems = (ItemList<ConversationGroup>) dataSet.clone();
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			hasMore = data.size() >= 20;
		}

		private void setLoadMoreEnabled(boolean bool) {
			hasMore = bool;
		}

		/**
		 * Replaces both lists in place; a null argument leaves them as they were.
		 */
		public void setItems(ItemList<ConversationGroup> filterCampaigns) {
			if (filterCampaigns != null) {
				if (dataSet == null) {
					dataSet = new ItemList<ConversationGroup>();
				}
				dataSet.clear();
				dataSet.addAll(filterCampaigns);
				allItems.clear();
				allItems.addAll(dataSet);
			}
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			if (viewType == 1) {
				return new ProjectViewHolder(inflater.inflate(R.layout.select_project_list_item, parent, false));
			} else {
				return new FooterViewHolder(inflater.inflate(R.layout.old_feeds_footer_layout, parent, false));
			}
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

			if (holder.getItemViewType() == 1) {
				ProjectViewHolder projectHolder = (ProjectViewHolder) holder;
				projectHolder.projectName.setText(getItem(position).title);

				// The radio is set on every bind, checked only where the key equals selectedId, so
				// a recycled row drops an old check.
				if (!selectedId.isEmpty() && selectedId.equals(getItem(position).key)) {
					projectHolder.radioButton.setChecked(true);
				} else {
					projectHolder.radioButton.setChecked(false);
				}

				projectHolder.itemView.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						selectedId = dataSet.get(position).key;
						projectHolder.radioButton.setChecked(true);
						if (adapter != null)
							adapter.notifyDataSetChanged();

						if (selectedId != null) {
							Intent chooseProjectIntent = new Intent();
							chooseProjectIntent.putExtra("ideaCampId", selectedId);
							setResult(RESULT_OK, chooseProjectIntent);
							isExternalLaunch = true;
							finish();
						}
					}
				});
			} else {

				// Binding the footer drives paging. If the last fully visible row reaches the end
				// of dataSet, as with 20 rows and position 19, hasMore is cleared and the footer
				// removed 200 ms later, outside the bind pass, where RecyclerView rejects data
				// change notices. Otherwise a footer bound right after the last visible row asks
				// for the next page.
				LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
				if (dataSet.size() == 0) {
					return;
				}
				if (layoutManager.findLastCompletelyVisibleItemPosition() + 1 >= dataSet.size()) {
					hasMore = false;
					new Handler().postDelayed(new Runnable() {
						public void run() {
							notifyDataSetChanged();
						}
					}, 200);

				} else if (layoutManager.findLastVisibleItemPosition() + 1 == position) {
					loadMore();
				}
			}
		}

		@Override
		public int getItemCount() {
			// One extra row for the footer while hasMore is set; 20 campaigns give 21 rows.
			return hasMore ? dataSet.size() + 1 : dataSet.size();
		}

		@Override
		public int getItemViewType(int position) {
			return (position == dataSet.size()) ? 2 : 1;
		}

		@Override
		public CampaignFilter getFilter() {
			// Each call builds a new filter whose source copies allItems at that moment.
			campaignFilter = new CampaignFilter();
			return campaignFilter;
		}

		public ConversationGroup getItem(int position) {
			return dataSet.get(position);
		}

		private class ProjectViewHolder extends RecyclerView.ViewHolder {

			public TextView projectName;
			RadioButton radioButton;
			View checkBox;

			private ProjectViewHolder(View view) {
				super(view);

				this.projectName = view.findViewById(ViewIds.project_name);
				this.checkBox = view.findViewById(ViewIds.checkBox);
				this.radioButton = view.findViewById(ViewIds.radio_btn);

				view.findViewById(ViewIds.project_item_layout).setVisibility(View.GONE);
				checkBox.setVisibility(View.GONE);
				radioButton.setVisibility(View.VISIBLE);
			}
		}

		class FooterViewHolder extends RecyclerView.ViewHolder {
			final TextView footerText;

			public FooterViewHolder(View view) {
				super(view);
				footerText = view.findViewById(ViewIds.old_feeds_id);
				footerText.setText(getString(StringResourceIds.str_fetch_idea_camp));
			}
		}

		private class CampaignFilter extends Filter {
			// Copy of allItems taken when the filter is created on the UI thread.
			private final ItemList<ConversationGroup> source = (ItemList<ConversationGroup>) allItems.clone();
			CharSequence lastQuery = "";
			int lastResultCount = 0;
			@Override
			protected FilterResults performFiltering(CharSequence s) {
				// Runs on a Filter worker thread and reads only source. A campaign matches when a
				// word of its name starts with the query or the query occurs at a word start in
				// the name: "ide" matches "New Idea", and "new id" matches through the second
				// test.
				String query = s == null ? "" : s.toString().toLowerCase().trim();
				FilterResults fr = new FilterResults();
				if (!TextUtils.isEmpty(query)) {
					ItemList<ConversationGroup> filteredItems = new ItemList<>();
					String[] queryWords;

					for (ConversationGroup item : source) {
						queryWords = item.name.toLowerCase().split(" ");
						for (String queryWord : queryWords) {
							if (queryWord.startsWith(query) || queryWord.equalsIgnoreCase(query)
									|| (" " + item.name.toLowerCase()).contains(" " + query)) {
								if (!item.status.equalsIgnoreCase("closed")) {
									filteredItems.add(item);
								}
								break;
							}
						}
					}
					fr.values = filteredItems;
					fr.count = filteredItems.size();
				} else {
					// An empty query shows the whole source, None row included.
					fr.values = source;
					fr.count = source.size();
				}
				return fr;
			}

			@Override
			@SuppressWarnings("unchecked")
			protected void publishResults(CharSequence s, FilterResults fr) {
				// On the UI thread: swaps in the result list and shows the footer only above 20
				// matches.
				if (fr.values != null) {
					dataSet = (ItemList<ConversationGroup>) fr.values;
					lastResultCount = fr.count;
					hasMore = lastResultCount > 20;
					notifyDataSetChanged();

					// Three or fewer local matches also start a server search for the text unless
					// it equals this filter's last query; empty text never searches, and the
					// answer returns as code 366.
					if(lastResultCount <= 3) {
						if(lastQuery != null && s.length() > 0 && !lastQuery.toString().equalsIgnoreCase(s.toString())) {
							ApiRequests.searchIdeaCampaigns(s.toString(), activityRef.get(), activityRef.get(), projectId);
						}
					}
					lastQuery = s;
				}
			}
		}
	}
}
