/*
 * Shows a task list in a RecyclerView and supports paged loading, server-side search, a
 * sort-choice dialog, and opening task creation and task details screens. Network responses arrive
 * in intercept(), which checks the error code and request type and turns each result into a
 * Handler message. handleMessage() then does the UI work: it hides progress, updates tab titles,
 * marks the end of the list and calls hooks. Many methods here are empty or return fixed values
 * (loadTasks, refreshTaskViews, setTaskFlag, getRequestCode, getListFilter, getTotalCount,
 * applySortOrder, onTasksLoaded), so subclasses supply the list-specific behaviour. The activity
 * can run on its own or nested in a ProjectDetailsView. When nested, toolbar work and
 * startActivityForResult go through that parent, and the navigatingAway and isExternalLaunch flags
 * decide how onPause treats leaving the screen.
 */
package com.ms.engage.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.ms.engage.Engage;
import com.ms.engage.EngageApp;
import com.ms.engage.callback.ActionCallback;
import com.ms.engage.callback.ItemClickCallback;
import com.ms.engage.callback.MapResultCallback;
import com.ms.engage.communication.PushService;
import com.ms.engage.ColorResources;
import com.ms.engage.ViewIds;
import com.ms.engage.R;
import com.ms.engage.StringResourceIds;
import com.ms.engage.model.TeamsCache;
import com.ms.engage.model.MediaAlbum;
import com.ms.engage.model.TaskCache;
import com.ms.engage.model.EngageCache;
import com.ms.engage.model.AppSettings;
import com.ms.engage.model.FeatureFlags;
import com.ms.engage.model.FeedEntry;
import com.ms.engage.network.TransactionQManager;
import com.ms.engage.model2.NetworkRequest;
import com.ms.engage.utils.ApiRequests;
import com.ms.engage.utils.EngageUtils;
import com.ms.engage.utils.EngageUiUtils;
import com.ms.engage.utils.ActivityMenuUtils;
import com.ms.engage.utils.AppConstants;
import com.ms.engage.widget.PressFeedback;
import com.ms.engage.widget.HeaderBarManager;
import com.ms.engage.widget.ToastUtil;
import com.ms.engage.widget.NavigationWidgets.MenuDrawer;
import com.ms.engage.widget.recycler.EmptyRecyclerView;
import com.ms.engage.widget.recycler.LoadMoreListener;
import com.ms.engage.widget.recycler.RecyclerItemClickListener;

import app.network.Request2;
import app.network.Response2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Vector;

/**
 * Base task list activity: paginated task loading, sorting (by sequence/priority/due date),
 * server-side search and task creation.
 */
public class MangoTaskListView extends ProjectBaseActivity implements ActionCallback, MapResultCallback, DialogInterface.OnDismissListener, View.OnClickListener, ItemClickCallback, AbsListView.OnScrollListener, LoadMoreListener {

    /**
     * Static, so it is shared by every instance of this class; sendSearchRequest sends it as the
     * search term.
     */
    private static String searchKey;

    /**
     * Used throughout for the activity as a context, listener and callback, and is set in onCreate
     * right after super.onCreate.
     */
    protected WeakReference<MangoTaskListView> activityRef;

    /**
     * onScroll and the 326 search response read its text, so it must be non-null before either of
     * them runs.
     */
    public EditText searchInput;
    protected HeaderBarManager headerBar;
    public TaskListAdapter taskAdapter;
    protected SwipeRefreshLayout swipeRefresh;
    /**
     * Read only by onDismiss, which clears its background when it is non-null.
     */
    private View anchorView;
    public String searchQuery;

    /**
     * The RecyclerView that renderListView binds taskAdapter to on the first render.
     */
    protected EmptyRecyclerView taskList;

    /**
     * Filled by loadComposeItems and passed to the compose dialog when the compose button is
     * released.
     */
    private ArrayList<String> composeItems;



    /** Current page number for search pagination */
    private int searchPage = 1;
    /** Tab index this list belongs to; compared with the tab updated by a response */
    protected int activeFilter = -1;
    /** Project the task list is scoped to; empty for all tasks */
    protected String projectId = "";
    /** Set once the server returns no more tasks, so scrolling stops loading more */
    private boolean reachedEnd = false;
    /** When set, the load-more footer is re-enabled after the next task response */
    protected boolean pendingRefresh = false;
    /** Current sort axis (0 = sequence, 1 = priority, 2 = due date) */
    protected int sortMode = 0;
    /** True while launching sub-screens so onPause can distinguish navigation from backgrounding */
    public boolean navigatingAway = false;
    /** When true the compose button is hidden */
    protected boolean composeHidden = false;

    /**
     * Holds the dialog most recently built by showSortDialog, so that the sort option clicks in
     * onClick can dismiss it.
     */
    private Dialog sortDialog;


    /**
     * Displays a small sort options dialog anchored to the given view.
     * Shows three sort options (By sequence, Priority, Due Date) with checkmark
     * indicating the current sort order.
     */
    private void showSortDialog(int sortOrder, View anchor) {
        // A new dialog is built on each call, and the field is overwritten so that it always
        // refers to the one on screen.
        sortDialog = new Dialog(this);
        sortDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        sortDialog.setContentView(R.layout.task_sort_layout);
        // The transparent window background leaves only the task_sort_layout content visible.
        sortDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        sortDialog.setCanceledOnTouchOutside(true);

        TextView bySequence = sortDialog.findViewById(ViewIds.by_sequence);
        TextView byPriority = sortDialog.findViewById(ViewIds.by_priority);
        TextView byDueDate = sortDialog.findViewById(ViewIds.by_due_date);

        // All three options send their clicks back to this activity's onClick, which tells them
        // apart by view id.
        bySequence.setOnClickListener(this);
        byPriority.setOnClickListener(this);
        byDueDate.setOnClickListener(this);
        PressFeedback.enable(bySequence);
        PressFeedback.enable(byPriority);
        PressFeedback.enable(byDueDate);

        // Picks which option gets the checkmark; any sortOrder other than 0 or 1 falls to due
        // date, e.g. sortMode 2 selects byDueDate.
        TextView current = sortOrder == 0 ? bySequence : sortOrder == 1 ? byPriority : byDueDate;
        // Only the current option gets the 8-em width and the 4-pixel padding before its trailing
        // drawable.
        current.setEms(8);
        current.setCompoundDrawablePadding(4);
        Drawable check = getResources().getDrawable(R.drawable.checkmark);
        // The checkmark is tinted with the theme selector colour for every theme index except 6;
        // for index 6 the drawable keeps its own colours.
        if(EngageApp.getThemeIndex() != 6) {
            check.setColorFilter(activityRef.get().getResources().getColor(ColorResources.theme_selector), PorterDuff.Mode.SRC_IN);
        }
        // The checkmark goes in the end (right) compound-drawable slot and no other drawables are
        // set.
        current.setCompoundDrawablesWithIntrinsicBounds(null, null, check, null);

        // Position the dialog at the anchor view
        WindowManager.LayoutParams lp = sortDialog.getWindow().getAttributes();
        // getLocationInWindow fills [x, y] with the anchor's top-left corner; with TOP|LEFT
        // gravity these become absolute offsets. For example, an anchor at (900, 120) places the
        // dialog at x 895, y 120.
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        // The window's own attributes object is edited in place before show(), so this placement
        // is in effect when the dialog appears.
        lp.gravity = Gravity.TOP | Gravity.LEFT;
        lp.x = location[0] - 5;
        lp.y = location[1];

        sortDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dialog.dismiss();
            }
        });
        sortDialog.show();
    }

    /**
     * Marks this activity as about to navigate away to a sub-screen,
     * so onPause does not treat the navigation as a background event.
     */
    private void markNavigating() {
        // onPause reads navigatingAway; isExternalLaunch is the inherited flag, and it is also set
        // on the parent so that both activities agree.
        navigatingAway = true;
        isExternalLaunch = true;
        // Any parent is cast to ProjectDetailsView here, so a parent of another type would fail
        // the cast.
        if(getParent() != null) {
            ((ProjectDetailsView) getParent()).isExternalLaunch = true;
        }
    }

    /** Clears the task cache flags for the current scope (all tasks or project tasks). */
    private void clearTaskFlags() {
        // An empty or whitespace-only projectId means the all-tasks scope, whose three cache flags
        // are reset; a project scope resets the other three instead. Clearing cacheLoaded also
        // makes shouldLoadMore return false until something sets it again.
        if (projectId.trim().length() == 0) {
            TaskCache.cacheLoaded = false;
            TaskCache.refreshing = false;
            TaskCache.syncing = false;
        } else {
            TaskCache.advancedLoaded = false;
            TaskCache.monthLoaded = false;
            TaskCache.otherLoaded = false;
        }

    }

    /** Opens the task details screen for the given task ID. */
    private void openTaskDetails(String taskId) {
        // Marked before the screen opens, so the onPause that follows leaves isExternalLaunch as
        // set here instead of recomputing it.
        markNavigating();
        Log.d("MangoTaskListView", "onItemClick() - BEGIN ");
        Intent intent = new Intent(activityRef.get(), AdvancedTaskDetails.class);
        // String concatenation guarantees a String extra; a null id arrives as the text "null".
        intent.putExtra("task_id", ""+taskId);
        // When nested, the parent starts the screen, so the result with request code 1 goes to the
        // parent; onActivityResult here handles code 1 for standalone use.
        if(getParent() != null) {
            getParent().startActivityForResult(intent, 1);
        }else {
            startActivityForResult(intent, 1);
        }
        Log.d("MangoTaskListView", "onItemClick() - END");
    }

    /** Sends a server-side search request for the current search key. */
    private void sendSearchRequest() {
        // The processing fragment is tagged "1"; the task-load branches of handleMessage remove it
        // by that tag.
        FragmentUtils.addFragment(activityRef.get(), getString(StringResourceIds.processing_str), true, false, "1");
        Log.d("MangoTaskListView", "sendSearchRequest() - Search on Server :: " + searchPage);
        // Parameter order is account id, search term, type "TASK", page size "10" and page number.
        // intercept increments searchPage after each search response, so the first call asks for
        // page 1 and the next for page 2.
        String params[] = {Engage.accountId, searchKey, "TASK", "10",
                ""+searchPage};
        // The request type 38 used here is the value intercept and handleMessage switch on for
        // search results.
        NetworkRequest nk = new NetworkRequest(1, "POST", Engage.searchUrl, EngageUtils.getSessionCookie(), 38,
                params, EngageCache.communicator, activityRef.get(), null, 0);
        TransactionQManager.getInstance().addRequest(nk);
    }

    /** Enables the "load more" footer on the adapter if items exist. */
    private void enableLoadMoreFooter() {
        // An empty adapter gets no footer, and this method never removes an existing footer.
        if (taskAdapter.getItemCount() > 0) {
            taskAdapter.setHasFooter(true);
        }
    }

    /**
     * Builds the compose menu items and hides the compose button when none are available; onStart
     * later sets the button's visibility from composeHidden alone.
     */
    public void loadComposeItems(){
        // Hide the compose button when there is nothing to compose
        String items[] = EngageUtils.getFilteredMenuItems(activityRef.get());
        // Wrapping in a new ArrayList gives a resizable list instead of the fixed-size view that
        // Arrays.asList returns.
        composeItems = new ArrayList<>(Arrays.asList(items));
        if(composeItems.isEmpty()){
            findViewById(ViewIds.compose_btn).setVisibility(View.GONE);
        }
    }

    /** Updates the sort and add-task actions of the header bar. */
    private void updateHeaderActions(int taskCount) {
        // Resolve the header bar (standalone or nested in the project screen)
        HeaderBarManager toolbar = headerBar;
        if (getParent() != null && getParent() instanceof ProjectDetailsView) {
            toolbar = ((ProjectDetailsView) getParent()).toolbarView;
        }

        // Clearing first means each render rebuilds the full action set from scratch.
        toolbar.resetActions();
        // The sort action, which onClick tells by its tag
        if(taskCount != 0)
            toolbar.addAction(R.drawable.sort_action, R.string.far_fa_exchange, activityRef.get());
        // The add action needs tasks enabled globally or for projects. An archived team hides the
        // in-layout add button and adds no toolbar action. Otherwise the action is added when
        // creation is unrestricted or the found team allows it, so a restricted account with no
        // matching team gets no add action.
        if(FeatureFlags.taskEnabled || AppSettings.projectTaskEnabled) {

            MediaAlbum team = null;
            if(projectId != null) {
                team = TeamsCache.findTeam(projectId);
            }

            boolean isTeamArchived = team != null && team.archived;
            if(isTeamArchived) {
                findViewById(ViewIds.add_task_btn).setVisibility(View.GONE);
            } else if (!Engage.restrictTaskCreation || (team != null && team.canCreateTasks)) {
                toolbar.addAction(R.drawable.action_add, R.string.far_fa_plus_circle, activityRef.get());
            }
        }
        if(projectId != null){
            projectId.isEmpty();
        }

    }

    @Override
    public void onLoadMore() {
        // Called by the recycler's LoadMoreListener and follows the same path as tapping the
        // footer.
        Log.e(getClass().getName(), "load more");
        loadMoreTasks();
    }


    @Override
    public Response2 intercept(Request2 request) {
        Log.d("MangoTaskListView", "gotResponse() - BEGIN ");
        Log.d("MangoTaskListView", "gotResponse() - response " + request.response.responseMap);
        // The superclass sees the request first; this override returns null regardless of what
        // super returned.
        Response2 response = super.intercept(request);
        // Stays empty when there is no error; any non-blank value at the end triggers the error
        // messages.
        String errCode = "";
        if(request.response.responseMap != null)
        {
            if(request.response.responseMap.containsKey("error_code"))
            {
                String err_code = (String) request.response.responseMap.get("error_code");
                if(err_code.equals("200"))
                {
                    Message msg = null;
                    if(request.requestType == 109){
                        // A cached response copies its body into errCode, so a non-blank body goes
                        // through the error path below instead of posting a load message.
                        if(response.fromCache) {
                            errCode = response.body;
                        }else {
                            // A message with what 1, arg1 set to the request type and arg2 3; each
                            // handleMessage branch for a request type returns early unless arg2 is
                            // 3.
                            msg = handler.obtainMessage(1, request.requestType, 3);
                            handler.sendMessage(msg);
                        }
                    }else if((request.requestType == 142
                            || request.requestType == 141
                            || request.requestType == 152) && request.response.responseMap.containsKey("data"))
                    {
                        if(response.fromCache) {
                            errCode = response.body;
                        }else{
                            Object requestMeta = request.requestType;
                            // The boxed request type is sent as obj; handleMessage unboxes it as
                            // the response type.
                            msg = handler.obtainMessage(1, request.requestType, 3, requestMeta);
                            handler.sendMessage(msg);
                        }
                    }else if((request.requestType == 147
                            || request.requestType == 148
                            || request.requestType == 153) && request.response.responseMap.containsKey("data"))
                    {
                        if(response.fromCache) {
                            errCode = response.body;
                        }else{
                            // Counts the entries under data.task and uses 0 when data or the list
                            // is missing. A page with 0 tasks later makes handleMessage mark the
                            // end of the list.
                            HashMap data = (HashMap) request.response.responseMap.get("data");
                            int taskSize = 0;
                            if(data!=null && data.get("task")!=null)
                            {
                                ArrayList details = (ArrayList) data.get("task");
                                taskSize = details.size();
                            }
                            HashMap<String, Integer> requestMeta = new HashMap<>();
                            requestMeta.put("requestType", request.requestType);
                            requestMeta.put("taskSize", taskSize);
                            msg = handler.obtainMessage(1, request.requestType, 3, requestMeta);
                            handler.sendMessage(msg);
                        }

                    }else if((request.requestType == 154
                            || request.requestType == 155
                            || request.requestType == 156)
                            && request.response.responseMap.containsKey("data"))
                    {
                        if(response.fromCache) {
                            errCode = response.body;
                        }else{
                            Object requestMeta = request.requestType;
                            msg = handler.obtainMessage(1, request.requestType, 3, requestMeta);
                            handler.sendMessage(msg);
                        }
                    }else if((request.requestType == 158
                            || request.requestType == 159
                            || request.requestType == 160)
                            && request.response.responseMap.containsKey("data"))
                    {
                        if(response.fromCache) {
                            errCode = response.body;
                        }else{

                            // Same task counting as the 147 group, reported for 158, 159 and 160.
                            HashMap data = (HashMap) request.response.responseMap.get("data");
                            int taskSize = 0;
                            if(data!=null && data.get("task")!=null)
                            {
                                ArrayList details = (ArrayList) data.get("task");
                                taskSize = details.size();
                            }
                            HashMap<String, Integer> requestMeta = new HashMap<>();
                            requestMeta.put("requestType", request.requestType);
                            requestMeta.put("taskSize", taskSize);
                            msg = handler.obtainMessage(1, request.requestType, 3, requestMeta);
                            handler.sendMessage(msg);
                        }
                    } else if(request.requestType == 38)
                    {
                        // The search results and the PE value are passed on. searchPage is
                        // advanced here, before the UI handles the response, so the next
                        // sendSearchRequest asks for the following page.
                        ArrayList searchTaskList = (ArrayList) request.response.responseMap.get("TASK_LIST");
                        String searchPageString = (String) request.response.responseMap.get("PE");
                        searchPage = searchPage + 1;
                        HashMap<String, Object> requestMeta = new HashMap<>();
                        requestMeta.put("searchTaskList", searchTaskList);
                        requestMeta.put("searchPageStr", searchPageString);
                        msg = handler.obtainMessage(1, request.requestType, 3, requestMeta);
                        handler.sendMessage(msg);
                    }
                    else if (request.requestType == 142)
                    {

                        // Reached for 142 only when the data key is absent, because the earlier
                        // branch takes 142 when data is present; the what-2, -130 message only
                        // hides progress.
                        msg = handler.obtainMessage(2, -130, -130);
                        handler.sendMessage(msg);
                    } else if(request.requestType == 326){
                        // Discard results of a search that no longer matches the input
                        HashMap<String, Object> binding = (HashMap<String, Object>) request.tag;
                        String searchString = (String) binding.get("searchString");
                        if(searchString.equals(searchInput.getText().toString())){
                            TaskCache.getInstance();
                            renderListView(TaskCache.taskIndex);
                            // arg1 326 tells handleMessage's what-2 branch to skip
                            // onNetworkRestored.
                            msg = handler.obtainMessage(2, request.requestType, request.requestType);
                            handler.sendMessage(msg);
                        }
                    }
                }
                else if(err_code.equals("exp_malformed_url") || err_code.equals("exp_json") || err_code.equals("exp_key_management") || err_code.equals("exp_malformed_url") || err_code.equals("exp_no_such_algorithm"))
                {
                    // These exception codes all map to the same localized message.
                    errCode = activityRef.get().getString(StringResourceIds.EXP_MALFORMED_URL);
                }
            }
            if(request.response.responseMap.containsKey("server_error_msg"))
            {
                // A server_error_msg overrides any earlier errCode, even when error_code was
                // "200".
                errCode = "" + request.response.responseMap.get("server_error_msg");
            }

        }
        else
        {
            // A null response map is treated as a connection failure, and this fixed English text
            // is used as the message.
            errCode = "Network connection error";
        }
        // The "No data network available" marker short-circuits: it posts -168 with arg2 4 and the
        // request type as obj, then returns before the error and menu-refresh messages.
        if(request.response.responseMap != null && request.response.responseMap.containsKey("gotResponse") && request.response.responseMap.get("gotResponse").equals("No data network available"))
        {
            response.body = "";
            Message msg = handler.obtainMessage(1, -168, 4, request.requestType);
            handler.sendMessage(msg);
            return null;
        }
        if((null != errCode && errCode.trim().length() > 0))
        {
            // The first message (arg1 4, arg2 4, request type as obj) runs handleMessage's case 4
            // cleanup; the second, with what -1, carries the error text.
            Message msg = handler.obtainMessage(1, 4, 4, request.requestType);
            handler.sendMessage(msg);
            msg = handler.obtainMessage(-1, 0, 0, errCode);
            handler.sendMessage(msg);
        }
        // Every response that does not take the no-network return ends here, and handleMessage
        // answers this message by refreshing the options menu.
        Message msg = handler.obtainMessage(2, -135, -135);
        handler.sendMessage(msg);
        Log.d("MangoTaskListView", "gotResponse(): END");
        return null;
    }

    /**
     * Handles the messages posted from intercept(): renders loaded tasks and
     * cleans up UI state (progress, pull-to-refresh, footer).
     */
    @Override
    public void handleMessage(Message msg) {
        // what 1 carries per-request results keyed by arg1, what 2 carries follow-ups keyed by
        // arg1, and any other what is ignored here.
        switch(msg.what) {
            case 1:
                switch(msg.arg1) {
                    case -168:
                        // No-network result: clears the in-flight flag for the request type in
                        // obj, redraws, stops the spinner and removes the footer without a toast.
                        if (msg.arg2 == 4) {
                            setTaskFlag((Integer) msg.obj, false);
                            refreshTaskViews();
                            if (swipeRefresh != null) {
                                swipeRefresh.setRefreshing(false);
                                updateFooterState(0,false);
                            }
                        }
                        return;

                    case 4: {
                        // Error result: clears the flag and stops the spinner. It then hides
                        // progress on the right toolbar and returns early if nested in a
                        // non-ProjectDetailsView or if the toolbar is null.
                        setTaskFlag((Integer) msg.obj, false);
                        onNetworkRestored();
                        if (swipeRefresh != null) {
                            swipeRefresh.setRefreshing(false);
                            updateFooterState(0,false);
                        }
                        HeaderBarManager toolbar;
                        if (getParent() != null) {
                            if (!(getParent() instanceof ProjectDetailsView)) {
                                return;
                            }

                            ProjectDetailsView parent = (ProjectDetailsView)getParent();
                            if(parent.toolbarView == null)
                                return;
                            else
                                toolbar = parent.toolbarView;
                        } else {
                            toolbar = headerBar;
                            if (headerBar == null) {
                                return;
                            }
                        }
                        toolbar.hideProgress();
                        return;
                    }

                    case 109:
                        // Only 109 results that carry arg2 3 reach onNetworkRestored and then the
                        // shared spinner stop after the switch.
                        if (msg.arg2 != 3) {
                            return;
                        }
                        onNetworkRestored();
                        break;

                    case 142:
                    case 141:
                    case 152: {
                        if (msg.arg2 != 3) {
                            return;
                        }
                        // The value updateTabTitle returns is compared with activeFilter, and only
                        // an equal value redraws this list; e.g. activeFilter 2 and a return of 1
                        // skips refreshTaskViews.
                        int responseType = (Integer)msg.obj;
                        if (getParent() != null) {
                            if (getParent() instanceof ProjectDetailsView
                                    && ((ProjectDetailsView) getParent()).toolbarView != null) {
                                ((ProjectDetailsView) getParent()).toolbarView.hideProgress();
                            }
                        } else if (headerBar != null) {
                            headerBar.hideProgress();
                        }
                        FragmentUtils.removeFragmentByTag(activityRef.get(), "1");
                        int titleChanged = AdvanceTaskView.updateTabTitle(responseType);
                        if(titleChanged == activeFilter)
                            refreshTaskViews();
                        onTasksLoaded(responseType);

                        // Hide the pull-to-refresh spinner — request is complete
                        if (swipeRefresh != null) {
                            swipeRefresh.setRefreshing(false);
                        }

                        // pendingRefresh is cleared as soon as it is used, so the footer is
                        // re-enabled at most once per set.
                        if (pendingRefresh) {
                            pendingRefresh = false;
                            enableLoadMoreFooter();
                        }

                        // Returns so the shared tail is skipped; the spinner was already stopped
                        // above.
                        return;
                    }

                    case 147:
                    case 148:
                    case 153: {
                        if(msg.arg2 != 3)
                        {
                            return;
                        }

                        HashMap<String, Integer> requestMeta = (HashMap) msg.obj;
                        int requestType = requestMeta.get("requestType");
                        int taskSize = requestMeta.get("taskSize");

                        if (getParent() != null) {
                            if (getParent() instanceof ProjectDetailsView
                                    && ((ProjectDetailsView) getParent()).toolbarView != null) {
                                ((ProjectDetailsView) getParent()).toolbarView.hideProgress();
                            }
                        } else if (headerBar != null) {
                            headerBar.hideProgress();
                        }
                        FragmentUtils.removeFragmentByTag(activityRef.get(), "1");

                        // Clears the in-flight flag that loadMoreTasks set to true when it sent
                        // this page request.
                        setTaskFlag(requestType, false);

                        int titleChanged = AdvanceTaskView.updateTabTitle(requestType);
                        if(titleChanged == activeFilter)
                            refreshTaskViews();
                        taskAdapter.setLoadingState(false);
                        // An empty page shows the "no more tasks" toast, sets reachedEnd so that
                        // onScroll stops loading, and removes the footer. For example, a response
                        // with 0 tasks ends paging until reachedEnd is reset.
                        if(taskSize == 0)
                        {
                            updateFooterState(0,true);
                            reachedEnd = true;
                            taskAdapter.setHasFooter(false);
                            taskAdapter.notifyDataSetChanged();
                        }

                        onTasksLoaded(requestType);
                        break;
                    }

                    case 154:
                    case 155:
                    case 156: {
                        if (msg.arg2 != 3) {
                            return;
                        }
                        // Handled like the 142 group, but without the pendingRefresh step, and it
                        // ends in the shared spinner stop below.
                        int responseType = (Integer)msg.obj;

                        if (getParent() != null) {
                            if (getParent() instanceof ProjectDetailsView
                                    && ((ProjectDetailsView) getParent()).toolbarView != null) {
                                ((ProjectDetailsView) getParent()).toolbarView.hideProgress();
                            }
                        } else if (headerBar != null) {
                            headerBar.hideProgress();
                        }
                        FragmentUtils.removeFragmentByTag(activityRef.get(), "1");
                        int titleChanged = AdvanceTaskView.updateTabTitle(responseType);
                        if(titleChanged == activeFilter)
                            refreshTaskViews();
                        onTasksLoaded(responseType);
                        break;
                    }

                    case 158:
                    case 159:
                    case 160: {
                        if (msg.arg2 != 3) {
                            return;
                        }
                        HashMap<String, Integer> requestMeta = (HashMap) msg.obj;
                        int requestType = requestMeta.get("requestType");
                        int taskSize = requestMeta.get("taskSize");

                        if (getParent() != null) {
                            if (getParent() instanceof ProjectDetailsView
                                    && ((ProjectDetailsView) getParent()).toolbarView != null) {
                                ((ProjectDetailsView) getParent()).toolbarView.hideProgress();
                            }
                        } else if (headerBar != null) {
                            headerBar.hideProgress();
                        }
                        FragmentUtils.removeFragmentByTag(activityRef.get(), "1");

                        // Same end-of-list handling as the 147 group, but this branch does not
                        // change the adapter's loading state or call notifyDataSetChanged.
                        setTaskFlag(requestType, false);

                        int titleChanged = AdvanceTaskView.updateTabTitle(requestType);
                        if(titleChanged == activeFilter)
                            refreshTaskViews();
                        if(taskSize == 0)
                        {
                            updateFooterState(0,true);
                            reachedEnd = true;
                            taskAdapter.setHasFooter(false);
                        }
                        onTasksLoaded(requestType);
                        break;
                    }

                    case 38: {
                        if (msg.arg2 != 3) {
                            return;
                        }
                        HashMap<String, Object> searchTasksArray = (HashMap) msg.obj;
                        // A blank PE value turns the footer on, e.g. PE "" shows the footer, while
                        // any other value leaves the footer as it is.
                        String searchPageStr = (String) searchTasksArray.get("searchPageStr");
                        onNetworkRestored();
                        ((TextView)findViewById(ViewIds.search_on_server_txt))
                                .setText(getString(StringResourceIds.search_next_on_server));
                        if (searchPageStr.trim().length() == 0) {
                            taskAdapter.setHasFooter(true);
                        }
                        break;
                    }

                    default:
                        return;
                }

                // Hide the pull-to-refresh spinner — request is complete
                if (swipeRefresh != null) {
                    swipeRefresh.setRefreshing(false);
                }
                break;
            case 2:
                // -135 refreshes the options menu and -130 hides toolbar progress. Any other arg1
                // except 326 calls onNetworkRestored; e.g. postRefresh's bare message has arg1 0.
                if (msg.arg1 == -135) {
                    ActivityMenuUtils.refreshOptionsMenu(activityRef.get());
                } else if (msg.arg1 == -130) {
                    if (getParent() != null) {
                        if (getParent() instanceof ProjectDetailsView
                                && ((ProjectDetailsView) getParent()).toolbarView != null) {
                            ((ProjectDetailsView) getParent()).toolbarView.hideProgress();
                        }
                    } else if (headerBar != null) {
                        headerBar.hideProgress();
                    }
                    SwipeRefreshLayout layout = swipeRefresh;
                } else if (msg.arg1 != 326) {
                    onNetworkRestored();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onAction(String signalString) {}

    /** Renders the given tasks in the list. */
    public void renderListView(Vector<FeedEntry> feedItems) {
        Log.d("MangoTaskListView", "renderListView() Start");
        // swipeRefresh must already be set, which onCreate does before any render.
        swipeRefresh.setVisibility(View.VISIBLE);

        // The first call creates the adapter and the item touch listener; later calls only swap
        // the data of the existing adapter.
        if (taskAdapter == null) {
            // First load — create the adapter and bind it to the RecyclerView
            taskAdapter = new TaskListAdapter(activityRef.get(), getApplicationContext(),
                    R.layout.mangotask_item_basic, feedItems, taskList);
            // The adapter is tagged with projectId, which is empty for the all-tasks scope.
            taskAdapter.setQueryTag(projectId);
            taskList.setAdapter(taskAdapter);
            // The listener is registered only in this branch, so repeated renders do not add more
            // touch listeners.
            taskList.addOnItemTouchListener(new RecyclerItemClickListener(activityRef.get(), new RecyclerItemClickListener.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    FeedEntry item = (FeedEntry) taskAdapter.getItem(position);
                    if (item != null) {
                        isExternalLaunch = true;
                        // A clicked view whose id is View.NO_ID (-1) sends a server search instead
                        // of opening task details.
                        if (view.getId() != -1) {
                            openTaskDetails(item.key);
                        } else {
                            Log.d("ColleaguesListView", "onItemClick() - Search on Server");
                            sendSearchRequest();
                        }
                    }
                }
            }));
        } else {

            // Subsequent loads (pull-to-refresh, pagination) — update existing adapter data
            taskAdapter.refreshItems(feedItems);
            // The footer follows only whether the new data is non-empty and ignores reachedEnd.
            taskAdapter.setHasFooter(feedItems.size() > 0);
            taskAdapter.notifyDataSetChanged();
        }

        // The header actions are rebuilt with the new count, so the sort icon appears or
        // disappears with the list.
        updateHeaderActions(feedItems.size());
        Log.d("MangoTaskListView", "renderListView() End");
    }

    /**
     * Hook that subclasses use to record a request type as in flight: loadMoreTasks passes true,
     * and responses and errors pass false.
     */
    protected void setTaskFlag(int code, boolean status){}

    @Override
    public void onCountChanged(int count) {
    }

    /**
     * Mode 0 removes the footer. When the second argument is true, a toast is built from two
     * strings around TaskCache.pluralLabel; only the empty-page branches pass true.
     */
    public void updateFooterState(int mode, boolean isOnline) {
        if(mode == 0)
            taskAdapter.setHasFooter(false);

        // Tell the user that no more tasks are available
        if(isOnline) {
            String message = getString(StringResourceIds.no_more_tasks_available) + " " + TaskCache.pluralLabel + " " + getString(StringResourceIds.available_txt).toLowerCase();
            ToastUtil.showToast(activityRef.get(), message, 0);
        }
    }

    @Override
    public void onPushReceived(HashMap result) {
    }

    /**
     * The base returns -1, which loadMoreTasks uses both as the request code and as the flag key.
     */
    protected int getRequestCode(boolean isAll){
        return -1;
    }

    @Override
    public void postRefresh() {
        // Posts what 2 with arg1 0, which handleMessage answers with onNetworkRestored.
        Message msg = handler.obtainMessage(2);
        handler.sendMessage(msg);
    }

    protected void loadTasks(boolean refresh) {
        // Overridden by subclasses
    }

    protected void refreshTaskViews() {
        // Overridden by subclasses
    }

    /** Loads the next page of tasks from the server (infinite scroll). */
    protected void loadMoreTasks() {
        // The page number derives from the tasks already held: totalCount/10 + 1, plus one more
        // when there is a remainder. For example, 0 gives page 1, 20 gives 3 and 25 gives 4.
        if (shouldLoadMore()) {
            EngageUtils.setUrls();
            int totalCount = getTotalCount();
            int currentPage = (totalCount / 10) + 1;
            if (totalCount%10 != 0)
            {
                currentPage++;
            }
            // An empty projectId fetches from all tasks; otherwise the request is scoped by
            // projectId.
            if(projectId.trim().length() == 0){
                ApiRequests.fetchWithParams(activityRef.get(), getRequestCode(true), getListFilter(), currentPage, AppConstants.defaultLimit);
            }else {
                ApiRequests.fetchWithParamsAndText(activityRef.get(), getRequestCode(true), getListFilter(), currentPage, projectId, AppConstants.defaultLimit);
            }
            // The flag is set after the request is queued and is cleared by the response branches
            // or the error branches of handleMessage.
            setTaskFlag(getRequestCode(true), true);
        }
    }

    protected String getListFilter(){
        // The base passes a null filter to the fetch calls in loadMoreTasks.
        return null;
    }

    protected int getTotalCount(){
        // With the base value 0, loadMoreTasks always asks for page 1.
        return 0;
    }

    protected boolean shouldLoadMore() {
        // Paging is allowed only after the all-tasks cache is loaded, and clearTaskFlags turns it
        // off for that scope.
        return TaskCache.cacheLoaded;
    }

    /**
     * Hook called after sortMode changes and before refreshTaskViews redraws.
     */
    public void applySortOrder() {}

    @Override
    public void resetState() {
        super.resetState();
        // Returning to a reset state also ends any navigation marked by markNavigating.
        navigatingAway = false;
    }

    /**
     * Handle result from task details activity; refreshes the list when requested.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads only for request code 1 with RESULT_OK and a refreshRequired extra that is true.
        // The cache flags are cleared first so that the reload starts with them reset for the
        // current scope.
        if(requestCode == 1 && resultCode == RESULT_OK && data!=null && data.getExtras()!=null && data.getExtras().containsKey("refreshRequired") && data.getExtras().getBoolean("refreshRequired"))
        {
            clearTaskFlags();
            loadTasks(true);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Header actions share this id and are told apart by the Integer tag: the add icon opens
        // task creation, the sort icon opens the sort dialog, and any other icon is ignored.
        if (v.getId() == ViewIds.image_action_btn) {
            int actionIcon = (Integer) v.getTag();
            if (actionIcon == R.drawable.action_add) {
                // Open task creation screen, optionally scoped to the current project
                intent = new Intent(activityRef.get(), AdvancedTaskDetails.class);
                markNavigating();
                if (projectId!=null && projectId.trim().length()>0) {
                    intent.putExtra("createTaskForProjectID", projectId);
                }
                if(getParent() != null) {
                    getParent().startActivityForResult(intent, 1);
                }else {
                    startActivityForResult(intent, 1);
                }
                return;
            } else if (actionIcon != R.drawable.sort_action) {
                return;
            } else {
                // Animate sort icon rotation
                RotateAnimation rotate = new RotateAnimation(0, v.getRotation() + 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                rotate.setDuration(500);
                rotate.setInterpolator(new LinearInterpolator());
                v.startAnimation(rotate);
                showSortDialog(sortMode, v);
            }
        } else if (v.getId() == ViewIds.activity_title_logo || v.getId() == ViewIds.app_header_logo) {
            // Tapping a logo toggles the menu drawer and marks the launch as external first.
            isExternalLaunch = true;
            drawer.toggleMenu();
            return;
        } else {

            // Footer "Load More" button tapped
            if (v.getId() == ViewIds.old_feeds_list_layout_id) {
                // Tapping the footer loads the next page, the same path as scrolling to the end.
                loadMoreTasks();
            }

            // Add-task button tapped — open the task creation screen
            else if (v.getId() == ViewIds.add_task_btn) {
                intent = new Intent(activityRef.get(), AdvancedTaskDetails.class);
                markNavigating();
                if (projectId!=null && projectId.trim().length()>0) {
                    intent.putExtra("createTaskForProjectID", projectId);
                }
                if(getParent() != null) {
                    getParent().startActivityForResult(intent, 1);
                }else {
                    startActivityForResult(intent, 1);
                }
                return;
            }
            // Sort button tapped
            else if (v.getId() == ViewIds.sort_action) {
                // Animate sort icon
                RotateAnimation rotate = new RotateAnimation(0, findViewById(ViewIds.sort_action).getRotation() + 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                rotate.setDuration(500);
                rotate.setInterpolator(new LinearInterpolator());
                findViewById(ViewIds.sort_action).startAnimation(rotate);
                showSortDialog(sortMode, v);
            } else if (v.getId() == ViewIds.by_sequence) {
                // Sort by sequence number
                sortMode = 0;
                sortDialog.dismiss();
                applySortOrder();
                refreshTaskViews();
            } else if (v.getId() == ViewIds.by_priority) {
                // Sort by priority
                sortMode = 1;
                sortDialog.dismiss();
                applySortOrder();
                refreshTaskViews();
            } else if (v.getId() == ViewIds.by_due_date) {
                // Sort by due date
                sortMode = 2;
                sortDialog.dismiss();
                applySortOrder();
                refreshTaskViews();
            } else {
                // Any click not matched above goes to the superclass.
                super.onClick(v);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d("MangoTaskListView", "onCreate() Start");
        super.onCreate(savedInstanceState);
        // Set right after super.onCreate and before any call below that uses it.
        activityRef = new WeakReference<>(this);
        // A project_id extra selects the navigation layout and from_side_navigation selects the
        // drawer layout; otherwise the plain layout is used.
        if(getIntent()!=null && getIntent().getExtras()!=null && getIntent().getExtras().getString("project_id")!=null) {
            setupContentView(R.layout.mangotask_layout_navigation, true);
        } else if(getIntent().hasExtra("from_side_navigation")) {
            super.setupMenuDrawer(R.layout.mangotask_layout);
        } else {
            setContentView(R.layout.mangotask_layout);
        }
        // Hide the task header panel
        findViewById(ViewIds.task_header_layout_id).setVisibility(View.GONE);
        // Registered as the push service's task listener here and cleared in onDestroy.
        PushService service = PushService.getInstance();
        if (service != null ) {
            service.taskListener = activityRef.get();
        }

        // Set up pull-to-refresh
        swipeRefresh = (SwipeRefreshLayout)findViewById(ViewIds.swipeRefreshLayout);
        EngageUiUtils.styleSwipeRefresh(swipeRefresh, activityRef.get());

        taskList = (EmptyRecyclerView) findViewById(ViewIds.task_list);

        // Bind the EmptyRecyclerView to show an empty message when the list is blank
        EngageUiUtils.setupRecyclerView(taskList, ViewIds.empty_list_label, activityRef.get(), swipeRefresh);
        // Touches on the compose button go to this activity's onTouch, which handles the fade and
        // opens the dialog.
        findViewById(ViewIds.compose_btn).setOnTouchListener(activityRef.get());
        loadComposeItems();
        Log.d("MangoTaskListView", "onCreate() End");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Unregisters the task listener set in onCreate, when the service exists.
        PushService service = PushService.getInstance();
        if(service != null) {
            service.taskListener = null;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {

        // Clears the anchor's background when the dialog closes; nothing happens while anchorView
        // is null.
        if(null != anchorView)
        {
            anchorView.setBackgroundResource(0);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // -1 stands in when there is no drawer, so neither of the state checks below matches.
        int drawerState = drawer != null ? drawer.getDrawerState()
                : -1;
        if (keyCode == KeyEvent.KEYCODE_SEARCH)
        {
            markNavigating();
            // When drawerState is 8 or 4, the key press closes the drawer and is consumed;
            // otherwise the search key falls through to super.
            if (drawerState == 8 || drawerState == 4)
            {
                drawer.closeDrawer();
                return true;
            }
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {

            // BACK pressed — close an open drawer, otherwise select the preferred landing page and finish
            if (drawerState == 8 || drawerState == 4) {
                drawer.closeDrawer();
                return true;
            }
            // Unless the preferred landing page is "TASK", the stored landing index (default
            // AppConstants.typeTwo) is selected and notified before finishing. For example, "TASK"
            // only finishes the activity.
            SharedPreferences sharedPrefSettings = getSharedPreferences(AppConstants.pulsePrefName, 0);
            String domainLandingPage = sharedPrefSettings.getString("domain_landing_page", "D");
            if (!domainLandingPage.equalsIgnoreCase("TASK")) {
                final int homeIndex = sharedPrefSettings.getInt("landing_page_index", AppConstants.typeTwo);
                MenuDrawer.setSelectedIndex(homeIndex);
                EngageUtils.notifyContext(activityRef.get(), homeIndex);
                markNavigating();
            }
            // Back always finishes the activity here unless the drawer was closed above.
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        // Runs only when nested and not navigating to a sub-screen. The parent's isTeamPagePaused
        // result, inverted, becomes isExternalLaunch. This also assumes the parent is a
        // ProjectDetailsView.
        if (!navigatingAway && getParent()!=null) {
            isExternalLaunch = !(((ProjectDetailsView) getParent()).isTeamPagePaused());
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        Log.d("MangoTaskListView", "onResume() Start");
        // Clear navigating flag when this instance returns
        navigatingAway = false;

        super.onResume();
        PushService service = PushService.getInstance();
        if(service != null) {
            // Registers for push messages while visible; onStop removes the listener.
            service.setMessageListener(activityRef.get());
        }
        Log.d("MangoTaskListView", "onResume() End");
    }



    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // True when the last visible row is the last item; e.g. first 40, visible 10, total 50
        // counts as the end.
        if (totalItemCount > 0 && firstVisibleItem + visibleItemCount == totalItemCount) {
            // With search text present, only the footer is shown and nothing is loaded; otherwise
            // the next page is requested until reachedEnd is set.
            if ((searchInput.getText().length() >  0)) {
                taskAdapter.setHasFooter(true);
            } else if (!reachedEnd) {
                enableLoadMoreFooter();
                loadMoreTasks();
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Hide/show the compose button
        if(composeHidden) {
            findViewById(ViewIds.compose_btn).setVisibility(View.GONE);
        } else{
            findViewById(ViewIds.compose_btn).setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onStop() {
        Log.d("MangoTaskListView", "onStop() Start");
        super.onStop();
        PushService service = PushService.getInstance();
        if(service != null) {
            // Stops push message delivery started in onResume.
            service.removeMessageListener(activityRef.get());
        }
        Log.d("MangoTaskListView", "onStop() End");
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The compose button fades to half opacity on press and back on release or cancel; only a
        // release opens the compose dialog with composeItems.
        if(v.getId() == ViewIds.compose_btn) {
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_UP: {
                    v.startAnimation(EngageUiUtils.createFadeAnimation(0.5f, 1f));

                    if(v.getId() == ViewIds.compose_btn)
                        EngageUtils.showComposeDialog(activityRef.get(), composeItems).show();

                    break;
                }
                case MotionEvent.ACTION_DOWN: {
                    v.startAnimation(EngageUiUtils.createFadeAnimation(1f, 0.5f));
                    break;
                }
                case MotionEvent.ACTION_CANCEL: {
                    v.startAnimation(EngageUiUtils.createFadeAnimation(0.5f, 1f));
                    break;
                }
            }
        }
        else{
            super.onTouch(v, event);
        }
        // Returns true for every view, so all touches are consumed after handling, including ones
        // passed to super.
        return true;
    }

    /**
     * Hook that the load branches of handleMessage call with the request type after the tab title
     * and redraw steps.
     */
    protected void onTasksLoaded(int requestType){}

    /**
     * Empty here; handleMessage calls it after errors, searches and several refresh messages.
     */
    @Override
    protected void onNetworkRestored() {}
}
