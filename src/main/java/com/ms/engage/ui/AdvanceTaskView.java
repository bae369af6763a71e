/*
 * Shows the user's tasks, or one project's tasks, in one of three buckets (pending, delegated,
 * completed) and pages more in from the server as the list scrolls. Filters 1 to 3 are the user's
 * own lists, and filters 7 to 9 are project lists, used when projectId is non-empty.
 * refreshTaskViews copies and sorts the cached TaskCache vector for the active filter, then either
 * renders it or shows a spinner and requests page one. The static canLoadMore flags in TaskCache
 * act as a shared paging gate, toggled through setTaskFlag by action id. Server updates come back
 * through notifyTaskChange as handler messages, which call refreshTaskViews again.
 */
package com.ms.engage.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ms.engage.R;
import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.callback.ItemClickCallback;
import com.ms.engage.callback.MarkerCallback;
import com.ms.engage.callback.ViewCallback;
import com.ms.engage.model.ConversationCache;
import com.ms.engage.model.EngageCache;
import com.ms.engage.model.FeedEntry;
import com.ms.engage.model.TaskCache;
import com.ms.engage.utils.ActivityMenuUtils;
import com.ms.engage.utils.ApiRequests;
import com.ms.engage.utils.AppConstants;
import com.ms.engage.utils.EngageUtils;
import com.ms.engage.widget.HeaderBarManager;

import app.network.Interceptor2;

import java.lang.ref.WeakReference;
import java.util.Vector;

public class AdvanceTaskView extends MangoTaskListView  implements MarkerCallback , ViewCallback{
	/**
	 * Sorted copy of the active bucket, rebuilt on each refreshTaskViews call; the search watcher
	 * hands it to the adapter before each filter pass, and onDestroy empties and drops it.
	 */
	private Vector<FeedEntry> tasks;
	private String headerName ="";
	/**
	 * Position 0 to 2 in filterLabels; setFilter keeps activeFilter at position + 1 for user lists
	 * and position + 7 for project lists.
	 */
	private int filterIndex = 0;
	/**
	 * Replaced in onCreate by localized strings; the order pending, delegated, completed must
	 * match the position mapping in setFilter.
	 */
	private final String[] filterLabels = new String[] {AppConstants.pendingPrefix + TaskCache.pluralLabel,
			AppConstants.delegatedPrefix + TaskCache.pluralLabel, AppConstants.completedPrefix + TaskCache.pluralLabel };
	/**
	 * Passed as context and request callback to ApiRequests, dialogs and the header bar.
	 */
	private WeakReference<AdvanceTaskView> taskViewRef;
	/** Bucket of the list shown: "Pending_Tasks", "Tasks_as_creator" or "Completed_Tasks". */
	private String taskType = "";
	/** Opened from a team page ("fromProject"). */
	private boolean fromProject;
	private WeakReference<ItemClickCallback> itemClickRef;
	private TextView emptyLabel;
	/**
	 * Only the task started by the swipe listener from openOrFetchRefresh is kept here, so
	 * refreshTaskViews and onDestroy can cancel it.
	 */
	private LoadTasksTask loadTask;
	/**
	 * Last page number requested by loadMoreTasks; a repeat of the same number sends no request,
	 * and setFilter resets it to 0.
	 */
	int pageCount = 0;

	private final TextWatcher searchWatcher = new TextWatcher() {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// The adapter is reloaded with the current bucket and its type before every filter
			// pass, so a search always runs over the active filter's rows.
			if (s != null && taskAdapter != null) {
				taskAdapter.setItems(tasks);
				taskAdapter.setSourceName(taskType);
				taskAdapter.getFilter().filter(s.toString().trim());
			}
			View searchPanelView = findViewById(ViewIds.sort_action);
			// The sort panel is shown only when the search box is empty.
			searchPanelView.setVisibility((s == null || s.length() == 0)?View.VISIBLE:View.GONE);
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	@Override
	protected void refreshTaskViews() {
		Log.d("AdvanceTaskView", "createViews - BEGIN---" + activeFilter);
		// A pending background reload is cancelled first so it cannot post over the bucket about
		// to be shown.
		if(loadTask != null && !loadTask.isCancelled())
			loadTask.cancel(true);
		// In each case a false canLoadMore flag means a fresh page one is needed. With cached
		// rows, they are rendered and page one reloads in the background; with none, the big
		// spinner replaces the list. Both paths set the flag true again. For example, filter 2
		// with an empty cache and a false flag empties delegatedTasks and requests action 152,
		// which turns canLoadMoreDelegated on.
		switch (activeFilter) {
			case 9:
				taskType = "Completed_Tasks";
				tasks = buildTaskList(TaskCache.projectTasks.get(activeFilter));
				if (!TaskCache.canLoadMoreProjectCompleted) {
					if (tasks != null && tasks.size() > 0) {
						findViewById(ViewIds.mt_progress_large).setVisibility(View.GONE);
						openProjectList();
						loadTasks(true);
						return;
					}
					findViewById(ViewIds.mt_progress_large).setVisibility(View.VISIBLE);
					findViewById(ViewIds.sort_action).setVisibility(View.GONE);
					findViewById(ViewIds.swipeRefreshLayout).setVisibility(View.GONE);
					requestTasks(taskViewRef.get(), 155, "Completed_Tasks");
					return;
				}
				if (!TaskCache.canLoadMoreProjectCompleted) {
					return;
				}
				break;
			case 8:
				taskType = "Tasks_as_creator";
				tasks = buildTaskList(TaskCache.projectTasks.get(activeFilter));
				if (!TaskCache.canLoadMoreProjectDelegated) {
					if (tasks != null && tasks.size() > 0) {
						findViewById(ViewIds.mt_progress_large).setVisibility(View.GONE);
						openProjectList();
						loadTasks(true);
						return;
					}
					findViewById(ViewIds.mt_progress_large).setVisibility(View.VISIBLE);
					findViewById(ViewIds.sort_action).setVisibility(View.GONE);
					findViewById(ViewIds.swipeRefreshLayout).setVisibility(View.GONE);
					requestTasks(taskViewRef.get(), 156, "Tasks_as_creator");
					return;
				}
				if (!TaskCache.canLoadMoreProjectDelegated) {
					return;
				}
				break;
			case 7:
				taskType = "Pending_Tasks";
				tasks = buildTaskList(TaskCache.projectTasks.get(activeFilter));
				if (!TaskCache.canLoadMoreProjectPending) {
					if (tasks != null && tasks.size() > 0) {
						findViewById(ViewIds.mt_progress_large).setVisibility(View.GONE);
						openProjectList();
						loadTasks(true);
						return;
					}
					findViewById(ViewIds.mt_progress_large).setVisibility(View.VISIBLE);
					findViewById(ViewIds.sort_action).setVisibility(View.GONE);
					findViewById(ViewIds.swipeRefreshLayout).setVisibility(View.GONE);
					requestTasks(taskViewRef.get(), 154, "Pending_Tasks");
					return;
				}
				if (!TaskCache.canLoadMoreProjectPending) {
					return;
				}
				break;
			case 3:
				tasks = buildTaskList(TaskCache.completedTasks);
				taskType = "Completed_Tasks";
				if (!TaskCache.canLoadMoreCompleted) {
					if (tasks != null && tasks.size() > 0) {
						findViewById(ViewIds.mt_progress_large).setVisibility(View.GONE);
						openProjectList();
						loadTasks(true);
						return;
					}
					findViewById(ViewIds.mt_progress_large).setVisibility(View.VISIBLE);
					findViewById(ViewIds.sort_action).setVisibility(View.GONE);
					findViewById(ViewIds.swipeRefreshLayout).setVisibility(View.GONE);
					TaskCache.clearList(TaskCache.completedTasks);
					requestTasks(taskViewRef.get(), 141, "Completed_Tasks");
					return;
				}
				if (!TaskCache.canLoadMoreCompleted) {
					return;
				}
				break;
			case 2:
				taskType = "Tasks_as_creator";
				tasks = buildTaskList(TaskCache.delegatedTasks);
				if (!TaskCache.canLoadMoreDelegated) {
					if (tasks != null && tasks.size() > 0) {
						findViewById(ViewIds.mt_progress_large).setVisibility(View.GONE);
						openProjectList();
						loadTasks(true);
						return;
					}
					findViewById(ViewIds.mt_progress_large).setVisibility(View.VISIBLE);
					findViewById(ViewIds.sort_action).setVisibility(View.GONE);
					findViewById(ViewIds.swipeRefreshLayout).setVisibility(View.GONE);
					TaskCache.clearList(TaskCache.delegatedTasks);
					requestTasks(taskViewRef.get(), 152, "Tasks_as_creator");
					return;
				}
				if (!TaskCache.canLoadMoreDelegated) {
					return;
				}
				break;
			case 1:
				tasks = buildTaskList(TaskCache.pendingTasks);
				taskType = "Pending_Tasks";
				if (!TaskCache.canLoadMorePending) {
					if (tasks != null && tasks.size() > 0) {
						findViewById(ViewIds.mt_progress_large).setVisibility(View.GONE);
						openProjectList();
						loadTasks(true);
						return;
					}
					findViewById(ViewIds.mt_progress_large).setVisibility(View.VISIBLE);
					findViewById(ViewIds.sort_action).setVisibility(View.GONE);
					findViewById(ViewIds.swipeRefreshLayout).setVisibility(View.GONE);
					TaskCache.clearList(TaskCache.pendingTasks);
					requestTasks(taskViewRef.get(), 142, "Pending_Tasks");
					return;
				}
				if (!TaskCache.canLoadMorePending) {
					return;
				}
				break;
			// Filters 4 to 6 or any other value leave the screen unchanged.
			default:
				return;
		}
		// Reached only when the bucket's flag was already true, so the cached rows are shown
		// without a request.
		findViewById(ViewIds.mt_progress_large).setVisibility(View.GONE);
		openProjectList();
	}

	/**
	 * Always asks for page one, through the project endpoint when projectId is set. The closing
	 * setTaskFlag turns on the flag of the filter that updateTabTitle maps actionId to, for
	 * example 154 to filter 7.
	 */
	private void requestTasks(Interceptor2 interceptor2, int actionId, String taskType) {
		EngageUtils.setUrls();
		if (projectId.trim().length() == 0) {
			ApiRequests.getTasks(taskViewRef.get(), actionId, taskType, 1, AppConstants.defaultLimit);
		} else {
			ApiRequests.getProjectTasks(taskViewRef.get(), actionId, taskType, 1, projectId, AppConstants.defaultLimit);
		}
		setTaskFlag(actionId, false);
	}

	/**
	 * The current filterIndex is pre-checked; picking row 0 to 2 hands that position to setFilter,
	 * which switches bucket and reloads.
	 */
	public void showFilterDialog(String emailStr) {

		AlertDialog.Builder builder = new AlertDialog.Builder(taskViewRef.get());
		builder.setIcon(0);

		AlertDialog alert = builder.setSingleChoiceItems(filterLabels, filterIndex, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int item) {

				isExternalLaunch = true;
				setFilter(item);
				dialog.dismiss();

			}
		}).create();

		alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
		alert.show();

	}
	@Override
	public void onClick(View v) {

		// The superclass handles the click first; only the two action buttons are handled here.
		super.onClick(v);

		 int tagId = v.getId();

		if (tagId == ViewIds.action_btn) {

			if (EngageUtils.getViewTag(v) == StringResourceIds.filter_project_tasks) {
				showFilterDialog("");
			}

		} else if (tagId == ViewIds.image_action_btn) {
			 int actionTag = EngageUtils.getViewTag(v);
			if (actionTag == StringResourceIds.add_symbol) {
				// Request code 1; a new task gets the current project id when there is one.
				Intent intent = new Intent(taskViewRef.get(), AdvancedTaskDetails.class);
				isExternalLaunch = true;
				if (projectId != null && projectId.trim().length() > 0)
					intent.putExtra("createTaskForProjectID", projectId);
				startActivityForResult(intent, 1);
			} else if (actionTag == R.drawable.main_menu_logo) {
				// When this activity is embedded, its parent is cast to ProjectDetailsView to
				// toggle that drawer; otherwise this activity's own drawer opens.
				if (getParent() != null)
					((ProjectDetailsView) getParent()).toggleModuleDrawer();
				else
					drawer.openMenu();
			}

		}


	}

	/**
	 * Copies the source element by element so sorting never reorders the shared TaskCache vector.
	 * It sorts first by field for the active filter, then by sortMode, with a flag for project
	 * mode. A null source gives an empty vector, never null, so callers can take size() directly.
	 */
	private Vector<FeedEntry> buildTaskList(Vector<FeedEntry> source) {

		Vector<FeedEntry> localTasks = new Vector<FeedEntry>();
		if (source != null) {

			 int loopSize = source.size();

			for (int index = 0; index < loopSize; index++) {
				localTasks.add(source.elementAt(index));
			}

			TaskCache.sortByField(localTasks, activeFilter);

			TaskCache.sortTasks(localTasks, sortMode,  projectId.trim().length() != 0);

		}

		return localTasks;
	}



	@Override
	public void onCreate(Bundle savedInstanceState) {

		Log.d("AdvanceTaskView", "onCreate(): BEGIN");

		super.onCreate(savedInstanceState);
		// Both weak references must exist before anything below calls taskViewRef.get().
		taskViewRef = new WeakReference<AdvanceTaskView>(this);
		itemClickRef = new WeakReference<ItemClickCallback>(this);

		Intent intent = getIntent();
		String action = intent.getAction();

		Bundle extras = intent.getExtras();

		// The pending label takes the plural label as a format argument; the other two append it
		// after a space.
		filterLabels[0] = getString(StringResourceIds.pending, TaskCache.pluralLabel);
		filterLabels[1] = getString(StringResourceIds.delegated_task_title) + " " + TaskCache.pluralLabel;
		filterLabels[2] = getString(StringResourceIds.completed) + " " + TaskCache.pluralLabel;

		if (extras != null) {

			handleNotificationIntent(intent);
			if (extras.containsKey("fromProject"))
				fromProject = extras.getBoolean("fromProject");

			if (extras.containsKey("filterPos"))
				filterIndex = extras.getInt("filterPos");

			if (extras.get("extra_info") != null)
				activeFilter = extras.getInt("extra_info", 1);

			if (extras.getString("hName") != null)
				headerName = extras.getString("hName");

			if (extras.getString("project_id") != null)
				projectId = taskViewRef.get().getIntent().getExtras().getString("project_id");
			else {
				SharedPreferences settings = getSharedPreferences(AppConstants.pulsePrefName, 0);
				// Without a "project_id" extra, the stored filter overrides any "extra_info"
				// value. filterIndex stays activeFilter - 1, so the stored value must be 1 to 3 for
				// filterLabels[filterIndex] in updateHeader to stay in bounds.
				activeFilter = settings.getInt("task_filter", 1);
				filterIndex = activeFilter - 1;
			}

			if (extras.containsKey("showHeader")) {
				extras.getBoolean("showHeader");
			}

		}
		// Runs with the filter read from the extras; it runs again after the swipe listener is
		// installed.
		refreshTaskViews();
		Log.d("AdvanceTaskView", "onCreate(): act " + action);

		// When asked to create a home-screen shortcut, the "last_logged_in" preference (default
		// true) sends the user to LoginView instead. Otherwise the shortcut description from
		// openIdeaList becomes the result, and the activity finishes without showing a list.
		if (Intent.ACTION_CREATE_SHORTCUT.equals(action)) {
			SharedPreferences settings = getSharedPreferences(AppConstants.pulsePrefName, 0);

			if (settings.getBoolean("last_logged_in", true)) {

				Intent homeIntent = new Intent(getApplicationContext(), LoginView.class);
				homeIntent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
				startActivity(homeIntent);
				finish();
				return;

			}

			Intent shortcutIntent = openIdeaList();
			setResult(RESULT_OK, shortcutIntent);
			finish();
			return;
		}

		RelativeLayout fileListProgressBar = (RelativeLayout) findViewById(
				ViewIds.mt_progress_large);

		emptyLabel = (TextView) findViewById(ViewIds.mt_empty_list_label);

		String emptyLabelText = getResources().getString(StringResourceIds.no_txt) + " " + TaskCache.pluralLabel
				+ " " + getResources().getString(StringResourceIds.available_txt);
		emptyLabel.setText(emptyLabelText);
		Log.d("AdvanceTaskView", "onCreate(): BEGIN hName: " + headerName);
		if (headerName == null) {
			headerName = getString(StringResourceIds.str_search_results);
			updateHeader(false);

		} else {

			updateHeader(true);

		}
		// Registers this activity as TaskCache's callback; onDestroy clears it again.
		TaskCache.callback = taskViewRef.get();

		fileListProgressBar.setVisibility(View.VISIBLE);

		// Offline, the spinner stops at once. Online, the search box is cleared with its watcher
		// detached, and LoadTasksTask requests page one off the main thread.
		swipeRefresh.setOnRefreshListener(() -> {
			if (EngageUtils
					.isNetworkConnected(getApplicationContext())) {
				pendingRefresh = true;
				if (searchInput != null) {
					searchInput
							.removeTextChangedListener(searchWatcher);
					searchInput.setText("");
					searchInput
							.addTextChangedListener(searchWatcher);
				}

				new LoadTasksTask().execute();
			} else {
				swipeRefresh.setRefreshing(false);
			}
		});
		refreshTaskViews();

		// A view intent carries a task id as its data string; the task opens in
		// AdvancedTaskDetails and this list finishes.
		if (Intent.ACTION_VIEW.equals(intent.getAction())) {

			final String taskId = intent.getDataString();
			Intent i = new Intent(taskViewRef.get(),
					AdvancedTaskDetails.class);
			i.putExtra("task_id", taskId);
			startActivityForResult(i, 1);
			finish();
		}
		Log.d("AdvanceTaskView", "onCreate(): END");

		setupSearchBox();
	}

	/**
	 * Clears the list, the TaskCache callback and any stored background load.
	 */
	@Override
	protected void onDestroy() {

		super.onDestroy();
		if (tasks != null)
			tasks.clear();

		tasks = null;
		TaskCache.callback = null;

		if(loadTask != null && !loadTask.isCancelled())
			loadTask.cancel(true);
	}

	/**
	 * Each resume clears the search box and disables it until the user touches it.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		hasFeedsAction();
	}

	/**
	 * Builds an install-shortcut description whose inner intent relaunches the working-tasks
	 * action on filter 1 with the current header name. It is returned as the shortcut result in
	 * onCreate and broadcast by openMediaGallery.
	 */
	private Intent openIdeaList() {


		Intent shortcutIntent = new Intent();
		shortcutIntent.setClassName(this, "com.ms.engage.ui.CreateWTaskShortcuts");
		shortcutIntent.putExtra("com.ms.engage.ui.CreateWTaskShortcuts", "Examplesoft Provided This Shortcut");
		shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		shortcutIntent.setAction("com.ms.engage.action.LAUNCH_WORKING_TASKS");
		shortcutIntent.putExtra("hName", headerName);
		shortcutIntent.putExtra("extra_info", 1);
		shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		Intent intent = new Intent();
		intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
		intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(StringResourceIds.my_task_list_str));

		Parcelable icon = Intent.ShortcutIconResource.fromContext(this, R.drawable.appicon);
		intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
		intent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");

		return intent;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every item, including ones not matched below, is consumed by returning true; only home
		// outside a project goes to the superclass.
		isExternalLaunch = true;

		 int itemId = item.getItemId();
		if (itemId == ViewIds.pin_it) {

			openMediaGallery();

		} else if (itemId == ViewIds.grid_default_search) {

			isExternalLaunch = true;

			 int drawerState = drawer.getDrawerState();

			// 8: drawer open, 4: drawer opening
			if (drawerState == 8
					|| drawerState == 4) {
				drawer.closeMenu();
			}

			// After the drawer is closed, the platform search is requested.
			onSearchRequested();

			return true;

		} else if (itemId == android.R.id.home) {

			isExternalLaunch = true;
			// Inside a project the up button only finishes this activity.
			if (!fromProject)
				return super.onOptionsItemSelected(item);
			else
				finish();

			return true;

		}

		return true;
	}

	private void openMediaGallery() {

		sendBroadcast(openIdeaList());
	}

	/**
	 * Hides the large spinner if it is still showing, then updates the footer from the row count;
	 * tasks must be non-null here.
	 */
	private void openProjectMembers() {
		if(findViewById(ViewIds.mt_progress_large).getVisibility() == View.VISIBLE) {
			Log.d("AdvanceTaskView", "updateComponents hide mt_progress_large");
			findViewById(ViewIds.mt_progress_large).setVisibility(View.GONE);
		}

		 int taskListSize = tasks.size();
		updateFooterState(taskListSize, false);

	}

	private void setupSearchBox() {
		 View searchBoxLayout = findViewById(ViewIds.search_box_layout);
		searchBoxLayout.setVisibility(View.VISIBLE);

		if (searchInput == null)
			searchInput = (EditText) findViewById(ViewIds.filter_edit_text);

		searchInput.setHint(getString(StringResourceIds.quick_find));
		// The three leading spaces leave room for the icon; the span replaces only the first of
		// them.
		Spannable wordtoSpan = new SpannableString("   " + searchInput.getHint());

		Drawable image = android.support.v4.content.ContextCompat.getDrawable(taskViewRef.get(), R.drawable.search_icon);
		// Icon side is 1.25 times the text size; for example, 40 px text gives a 50 px square.
		int specialIcon =  (int) (searchInput.getTextSize() * 1.25);
		image.setBounds(0, 0, specialIcon, specialIcon);
		wordtoSpan.setSpan(new ImageSpan(image), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		searchInput.setHint(wordtoSpan);

	}

	// Maps a request action id to its task filter
	public static int updateTabTitle(int actionId) {

		// Both the first-page and the paging id of a filter map to it, for example 156 and 160 to
		// 8. Ids not listed, such as 142 or 148, fall back to filter 1.
		int activeTab;
		switch (actionId) {
			case 141:
			case 147: {
				activeTab = 3;
				break;
			}
			case 152:
			case 153: {
				activeTab = 2;
				break;
			}
			case 154:
			case 158: {
				activeTab = 7;
				break;
			}
			case 156:
			case 160: {
				activeTab = 8;
				break;
			}
			case 155:
			case 159: {
				activeTab = 9;
				break;
			}
			default:
				activeTab = 1;
				break;
		}

		return activeTab;
	}

	@Override
	protected void setTaskFlag(int actionId, boolean flag) {
		 // The flag sense is inverted: true turns the filter's canLoadMore off, stopping paging,
		 // and false turns it on. For example, (159, true) maps to 9 and clears
		 // canLoadMoreProjectCompleted. Filters not listed change nothing.
		 int activeTab = updateTabTitle(actionId);
		if (flag) {
			switch (activeTab) {

				case 1:
					TaskCache.canLoadMorePending = false;
					break;

				case 2:
					TaskCache.canLoadMoreDelegated = false;

					break;

				case 3:
					TaskCache.canLoadMoreCompleted = false;

					break;


				case 7:
					TaskCache.canLoadMoreProjectPending = false;

					break;

				case 8:
					TaskCache.canLoadMoreProjectDelegated = false;

					break;
				case 9:
					TaskCache.canLoadMoreProjectCompleted = false;

					break;

				default:
					break;
			}
		}

		else {
			switch (activeTab) {

				case 1:
					TaskCache.canLoadMorePending = true;
					break;

				case 2:
					TaskCache.canLoadMoreDelegated = true;

					break;

				case 3:
					TaskCache.canLoadMoreCompleted = true;
					break;


				case 7:
					TaskCache.canLoadMoreProjectPending = true;
					break;
				case 8:
					TaskCache.canLoadMoreProjectDelegated = true;
					break;
				case 9:
					TaskCache.canLoadMoreProjectCompleted = true;
					break;

				default:
					break;
			}

		}
	}

	@Override
	protected String getListFilter() {
		// This local variable shadows the field projectId; the field is not touched. User and
		// project filters map to the same three bucket names.
		String projectId;
		switch (activeFilter) {
			case 3:
			case 9:
				projectId = "Completed_Tasks";
				break;
			case 2:
			case 8:
				projectId = "Tasks_as_creator";
				break;
			default:
				projectId = "Pending_Tasks";
				break;
		}
		return projectId;

	}

	public void hasFeedsAction() {
		if (searchInput == null)
			setupSearchBox();

		// The watcher is detached while the box is cleared so the clear does not start a filter
		// pass. The same pattern appears wherever searchInput is reset.
		searchInput.removeTextChangedListener(searchWatcher);
		searchInput.setText("");
		searchInput.addTextChangedListener(searchWatcher);

		setSearchEnabled(false);
		// The listener returns false so the touch still reaches the EditText's normal handling
		// after search is enabled.
		searchInput.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				setSearchEnabled(true);

				return false;
			}
		});

	}

	/**
	 * Search input is turned on or off by toggling the cursor and both focus modes together; a
	 * null field is ignored.
	 */
	private void setSearchEnabled(boolean flag) {
		if (searchInput != null) {
			searchInput.setCursorVisible(flag);
			searchInput.setFocusable(flag);
			searchInput.setFocusableInTouchMode(flag);
		}
	}

	protected void openProjectList() {
		try {

			// Any exception from rendering is printed and swallowed, so the spinner and footer
			// update in openProjectMembers are then skipped.
			renderListView(tasks);
			taskList.setEmptyView(emptyLabel);

			openProjectMembers();

		} catch (Exception e) {

			e.printStackTrace();
		}

	}

	private void openOrFetchRefresh() {
		if (swipeRefresh != null) {
			// Replaces the listener set in onCreate; this one skips the network check and keeps
			// the task in loadTask so it can be cancelled.
			swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
				@Override
				public void onRefresh() {

					if (searchInput != null) {
						searchInput.removeTextChangedListener(searchWatcher);
						searchInput.setText("");
						searchInput.addTextChangedListener(searchWatcher);
					}
					loadTask = new LoadTasksTask();
					loadTask.execute();
				}
			});
		}
	}
	@Override
	public void handleMessage( Message msg) {
		switch (msg.what) {
			case 1: {

				int arg1 = msg.arg1;
				// The same action ids that notifyTaskChange lets through trigger a redraw of the
				// active bucket.
				if (arg1 == 154 || arg1 == 155 || arg1 == 156 || arg1 == 103 || arg1 == 104 || arg1 == 105) {
					refreshTaskViews();
				}
				break;
			}
			case 2: {

				// Sent by loadTasks(true): a parent ProjectDetailsView's toolbar shows progress
				// when embedded, otherwise the own header bar does.
				if (msg.arg1 == -148) {

					if (getParent() != null) {
						if (getParent() instanceof ProjectDetailsView
								&& ((ProjectDetailsView) getParent()).toolbarView != null)
							((ProjectDetailsView) getParent()).toolbarView.showProgress();
					} else if (headerBar != null)
						headerBar.showProgress();

				} else if (msg.arg1 == -205) {

					refreshTaskViews();

				} else if (msg.arg1 == -133) {

					// Sent by onWhatsNewChanged to refresh the counters on the header.
					if (headerBar != null)
						headerBar.updateWhatsNewAction((View.OnClickListener) taskViewRef.get(), EngageCache.whatsNewCount, ConversationCache.counter);
				}

				break;
			}

			default:
				// Message kinds other than 1 and 2 are not passed to the superclass.
				return;
		}
		super.handleMessage(msg);
	}

	@Override
	public void onTasksLoaded() {

	}

	@Override
	public void onWhatsNewChanged() {
		// The header update is posted through the handler rather than run directly.
		Message message = handler.obtainMessage(2, -133, -133);
		handler.sendMessage(message);
	}

	@Override
	public void setFilter(int position) {
		// Sorting and paging restart for the new bucket.
		sortMode = 0;
		pageCount = 0;
		if (projectId.trim().length() == 0) {
			// This runs before activeFilter changes, so it re-enables loading for the filter being
			// left.
			setTaskFlag(getRequestCode(false), false);
			activeFilter = position + 1;
			filterIndex = position;
			// Only user filters are saved as "task_filter", so a later launch without a project id
			// reopens the same bucket; project filters are not saved.
			SharedPreferences settings = getSharedPreferences(AppConstants.pulsePrefName, 0);
			SharedPreferences.Editor editor = settings.edit();
			editor.putInt("task_filter", activeFilter);
			editor.apply();

		} else {
			setTaskFlag(getRequestCode(false), false);

			filterIndex = position;
			// For example, position 1 in project mode gives filterIndex 1 and activeFilter 8.
			activeFilter = position + 7;
		}
		// filterIndex must be set before the header reads filterLabels[filterIndex], and
		// activeFilter before refreshTaskViews picks the bucket.
		updateHeader(true);
		openOrFetchRefresh();

		refreshTaskViews();
		if (searchInput != null) {
			searchInput.removeTextChangedListener(searchWatcher);
			searchInput.setText("");
			searchInput.addTextChangedListener(searchWatcher);
		}
		ActivityMenuUtils.refreshOptionsMenu(taskViewRef.get());
	}

	@Override
	protected int getRequestCode(boolean flag) {

		// True gives the paging id of the active filter, false the first-page id; filter 1 and any
		// filter not listed give 142, except paging on filter 1, which gives 148.
		if (flag) {

			if (activeFilter == 1) {
				return 148;
			}
			if (activeFilter == 2) {
				return 153;
			}
			if (activeFilter == 3) {
				return 147;
			}
			if (activeFilter == 7) {
				return 158;
			}
			if (activeFilter == 8) {
				return 160;
			}
			if (activeFilter == 9) {
				return 159;
			}
			return 142;

		} else {

			if (activeFilter == 2) {
				return 152;
			}
			if (activeFilter == 3) {
				return 141;
			}
			if (activeFilter == 7) {
				return 154;
			}
			if (activeFilter == 8) {
				return 156;
			}
			if (activeFilter == 9) {
				return 155;
			}
			return 142;

		}

	}

	@Override
	protected int getTotalCount() {

		// Size of the cached bucket for the active filter; a missing project entry counts as 0, as
		// does a filter not listed.
		Vector<FeedEntry> localTasks;
		int size = 0;
		switch (activeFilter) {
			case 1:
				localTasks = TaskCache.pendingTasks;
				break;
			case 2:
				localTasks = TaskCache.delegatedTasks;
				break;
			case 3:
				localTasks = TaskCache.completedTasks;
				break;
			case 7:
			case 8:
			case 9:
				localTasks = TaskCache.projectTasks.get(activeFilter);
				if (localTasks != null)
					size = localTasks.size();
				return size;

			default:
				return 0;
		}
		size = localTasks.size();
		return size;
	}

	@Override
	protected boolean shouldLoadMore() {
		switch (activeFilter) {
			case 1:
				return TaskCache.canLoadMorePending;
			case 2:
				return TaskCache.canLoadMoreDelegated;
			case 3:
				return TaskCache.canLoadMoreCompleted;
			case 7:
				return TaskCache.canLoadMoreProjectPending;
			case 8:
				return TaskCache.canLoadMoreProjectDelegated;
			case 9:
				return TaskCache.canLoadMoreProjectCompleted;
			default:
				break;
		}

		// Filters not listed fall back to the pending flag.
		return TaskCache.canLoadMorePending;
	}

	@Override
	public void notifyTaskChange(int actionId) {
		// Other action ids are ignored; matching ones are posted as kind 1 so handleMessage
		// redraws through the handler.
		if (actionId == 154 || actionId == 155 || actionId == 156 || actionId == 103 || actionId == 104 || actionId == 105) {

			Message message = handler.obtainMessage(1, actionId, actionId);
			handler.sendMessage(message);
		}
	}

	@Override
	protected void onTasksLoaded(int actionId) {
		// Stops the swipe spinner for any action id.
		if (swipeRefresh != null) {
			swipeRefresh.setRefreshing(false);
		}
	}

	@Override
	protected void onNetworkRestored() {
		
		// A restored connection redraws the active bucket, which may send a new page-one request.
		Log.d("AdvanceTaskView", "refreshView()");

		refreshTaskViews();
		
	}

	private void updateHeader(boolean showTab) {
		// The first call creates the header manager. When embedded in a parent with a support
		// action bar, the bar is hidden and no titles are set; later calls skip this branch
		// because headerBar already exists.
		if (headerBar == null) {
			Toolbar toolbar = (Toolbar) findViewById(
					ViewIds.headerBar);
			headerBar = new HeaderBarManager(taskViewRef.get(), toolbar);
			if (getParent() != null && getSupportActionBar()!= null) {
				this.getSupportActionBar().hide();
				return;
			}
		}
		headerBar.clearAllActions();
		if (showTab) {
			headerBar.clearAllActions();

			if (fromProject)
				headerBar.setHtmlTitle("", taskViewRef.get(), fromProject);
			else
				headerBar.setTitleWithClick("", taskViewRef.get());
			// filterIndex must be 0 to 2 here or the label lookup throws.
			headerBar.setFilterTitle(filterLabels, filterLabels[filterIndex], itemClickRef.get());

			if (!fromProject)
				headerBar.updateWhatsNewAction((View.OnClickListener) taskViewRef.get(), EngageCache.whatsNewCount, ConversationCache.counter);

		} else {
			headerBar.setTitleWithClick(headerName, taskViewRef.get());
		}
	}

	@Override
	protected void loadMoreTasks() {
		// The page number assumes ten rows per page. For example, 20 cached rows give 20 / 10 + 1
		// = 3 with no remainder, so page 3; 25 rows give 3 plus 1 for the remainder, so page 4.
		if (shouldLoadMore()) {
			EngageUtils.setUrls();

			 int taskCount = getTotalCount();
			int calculatedPageNumber = taskCount / 10 + 1;

			if ((taskCount % 10) != 0)
				calculatedPageNumber++;

			if (pageCount != calculatedPageNumber) {
				pageCount = calculatedPageNumber;

				// searchInput must already exist, which setupSearchBox in onCreate ensures. With
				// text in the box, a search for page one replaces the paging request.
				if (searchInput.getText().toString().trim().length() == 0) {
					if (projectId.trim().length() == 0) {
						ApiRequests.getTasks(taskViewRef.get(), getRequestCode(true), getListFilter(), calculatedPageNumber, AppConstants.defaultLimit);

					} else {

						ApiRequests.getProjectTasks(taskViewRef.get(), getRequestCode(true), getListFilter(), calculatedPageNumber, projectId, AppConstants.defaultLimit);

					}

				} else {
					ApiRequests.searchTasks(taskViewRef.get(), 326, taskType, 1, searchInput.getText().toString().trim(), projectId);
				}
				// This clears the canLoadMore flag for the current filter, so shouldLoadMore()
				// returns false and no further page is requested until a first-page load sets the
				// flag back to true.
				setTaskFlag(getRequestCode(true), true);
			} 
		}

	}

	@Override
	protected void loadTasks(boolean flag) {
		EngageUtils.setUrls();
		// True posts -148 so handleMessage shows header progress while the cached rows stay on
		// screen.
		if(flag) {
			Message message = handler.obtainMessage(2, -148, -148);
			handler.sendMessage(message);
		}
		if (projectId.trim().length() == 0) {
			ApiRequests.getTasks(taskViewRef.get(), getRequestCode(false), getListFilter(), 1, AppConstants.defaultLimit);
		} else {
			ApiRequests.getProjectTasks(taskViewRef.get(), getRequestCode(false), getListFilter(), 1, projectId, AppConstants.defaultLimit);
		}

		// Turns the active filter's canLoadMore back on after the page-one request.
		setTaskFlag(getRequestCode(false), false);

	}

	/**
	 * doInBackground runs loadTasks(false) on a background thread and returns null; onPostExecute
	 * only logs, and the swipe spinner stops in onTasksLoaded.
	 */
	private class LoadTasksTask extends AsyncTask<Void, Void, String[]> {

		@Override
		protected void onPostExecute(String[] result) {
			Log.d("MangoTaskListView", "onPostExecute() - BEGIN");

			super.onPostExecute(result);

			Log.d("MangoTaskListView", "onPostExecute() - END");

		}

		@Override
		protected String[] doInBackground(Void... params) {

			loadTasks(false);

			return null;
		}

	}

}
